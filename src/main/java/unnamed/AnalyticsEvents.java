/*
 * Sends named analytics events through SnailStaticsAPI. Each public method builds an event with
 * newEvent, attaches its parameters with put and calls send. starClick is the exception: it
 * returns the unsent builder so the caller can add more and send it. trackGooglePlay inspects
 * installed store packages and Play services and reports three events in one call.
 */
package unnamed;

import abs.st.workout.base.MainApp;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.common.GoogleApiAvailability;
import com.snail.statics.SnailStaticsAPI;

public class AnalyticsEvents {
    /**
     * Uses the shared SnailStaticsAPI instance. When none exists yet, it initialises one with the
     * application context from MainApp, so tracking works even when nothing has initialised it
     * first.
     */
    protected static EventBuilder newEvent(String event) {
        SnailStaticsAPI api = SnailStaticsAPI.sharedInstance();
        if (api == null) {
            api = SnailStaticsAPI.init(MainApp.getContext());
        }
        return api.trackEvent512(event);
    }

    public static void feedbackClick() {
        newEvent("gp_rate_contact").send();
    }

    public static void dialogShow( String from) {
        newEvent("gp_rate_show").put("from", from).send();
    }

    public static void rateClick() {
        newEvent("gp_rate_gp").send();
    }

    /**
     * Nothing is sent here. The caller must call send on the returned builder, possibly after
     * adding more keys.
     */
    public static EventBuilder starClick(int star) {
        return newEvent("gp_rate_star").put("star", Integer.valueOf(star));
    }

    public static void trackRemindFrom( String from) {
        newEvent("remind_dailog_f").put("from", from).send();
    }

    public static void trackRemindSetting( String from) {
        newEvent("remind_dailog_setting").put("from", from).send();
    }

    /**
     * The argument is stored under the key from, the same key the other reminder events use.
     */
    public static void trackRemindCancel( String cancel) {
        newEvent("remind_dailog_cancle").put("from", cancel).send();
    }

    public static void trackStepDetail(int index) {
        newEvent("step_detail_f").put("eb_key1", Integer.valueOf(index)).send();
    }

    public static void trackStepSet() {
        newEvent("step_set_f").send();
    }

    public static void trackStepSwitch(int action) {
        newEvent("step_switch_c").put("eb_key1", Integer.valueOf(action)).send();
    }

    public static void trackStepService(int action) {
        newEvent("step_service_c").put("eb_key1", Integer.valueOf(action)).send();
    }

    public static void trackGoalSet() {
        newEvent("goal_set_c").send();
    }

    public static void trackGoalSetFinish() {
        newEvent("goal_set_f").send();
    }

    public static void trackGoalEnter(String key) {
        newEvent("goal_SetEnter_c").put("eb_key1", key).send();
    }

    public static void trackGoalClose() {
        newEvent("goal_set_close").send();
    }

    public static void trackProgressShow() {
        newEvent("step_progress_f").send();
    }

    public static void trackProgressClick(int index) {
        newEvent("step_progress_c").put("eb_key1", Integer.valueOf(index)).send();
    }

    public static void trackFinishShow() {
        newEvent("step_finish_f").send();
    }

    public static void trackFinishClick() {
        newEvent("step_finish_c").send();
    }

    public static void trackFinishDetailShow() {
        newEvent("step_finish_d_f").send();
    }

    public static void trackStatus(int count) {
        newEvent("step_status").put("eb_key1", Integer.valueOf(count)).send();
    }

    public static void trackGooglePlay( Context context) {
        // The raw status code from the Play services availability check, sent unchanged as the
        // third event.
        int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Two store package names are checked. A package that is missing yields null from
        // findPackage.
        PackageInfo oldPlay = findPackage(context, "com.google.market");
        PackageInfo newPlay = findPackage(context, "com.android.vending");
        boolean hasNewPlay = newPlay != null;
        int newIcon = 0;
        int newLabel = 0;
        // Icon and label stay 0 when the package or its application info is absent, so the second
        // key then reports false.
        if (newPlay != null && newPlay.applicationInfo != null) {
            newIcon = newPlay.applicationInfo.icon;
            newLabel = newPlay.applicationInfo.labelRes;
        }
        int oldIcon = 0;
        int oldLabel = 0;
        boolean hasOldPlay = oldPlay != null;
        if (oldPlay != null && oldPlay.applicationInfo != null) {
            oldIcon = oldPlay.applicationInfo.icon;
            oldLabel = oldPlay.applicationInfo.labelRes;
        }
        // eb_key2 is true only when both the icon and the label resource ids are non-zero. For
        // example, an icon that is set with a label of 0 gives false.
        newEvent("has_google_play_old").put("eb_key1", Boolean.valueOf(hasOldPlay)).put("eb_key2", Boolean.valueOf(oldIcon != 0 && oldLabel != 0)).send();
        newEvent("has_google_play_new").put("eb_key1", Boolean.valueOf(hasNewPlay)).put("eb_key2", Boolean.valueOf(newIcon != 0 && newLabel != 0)).send();
        newEvent("google_play_service_available").put("eb_key1", Integer.valueOf(playServicesStatus)).send();
    }

    /**
     * Returns null for a null or empty name and for any lookup failure, such as the package not
     * being installed, because exceptions are swallowed.
     */
    private static PackageInfo findPackage( Context context,  String pkg) {
        if (pkg != null && !pkg.isEmpty()) {
            try {
                return context.getPackageManager().getPackageInfo(pkg, 0);
            } catch (Exception e) {
            }
        }
        return null;
    }
}
