/*
 * Holds the app's stored flags and counters in one private SharedPreferences file named
 * "app_data", reached through a lazily created singleton. Each getter reads a key with a fixed
 * default, and each setter writes with apply, which changes the in-memory value at once and saves
 * it to disk in the background. Creating the instance records the first start time, which
 * getTrialDay measures from.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import abs.st.workout.base.MainApp;

/**
 * The app's stored state, in one SharedPreferences file.
 */
public class AppDataManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppDataManager instance;

    private AppDataManager() {
        // The key is written only when it is absent, so later process starts keep the time of the
        // very first start.
        if (!prefs().contains("first_start_time")) {
            prefs().edit().putLong("first_start_time", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /**
     * Fetches the file through MainApp's context on every call, so that context must be available
     * before any method here runs.
     */
    private SharedPreferences prefs() {
        return MainApp.getContext().getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public boolean isPrivacyAccepted() {
        return prefs().getBoolean("privacy_accepted", false);
    }

    public void acceptPrivacy() {
        prefs().edit().putBoolean("privacy_accepted", true).apply();
    }

    /**
     * Stores one flag per schedule under a key built from its id, for example "unlocked_3" for
     * schedule 3.
     */
    public void unlock(int scheduleId) {
        prefs().edit().putBoolean("unlocked_" + scheduleId, true).apply();
    }

    public boolean isUnlocked(int scheduleId) {
        return prefs().getBoolean("unlocked_" + scheduleId, false);
    }

    /**
     * Only an unlocked day's workout counts towards the course.
     */
    public boolean shouldSaveRecords(int scheduleId) {
        return isUnlocked(scheduleId);
    }

    public boolean isReminderSaved() {
        return prefs().getBoolean("reminder_saved", false);
    }

    public void setReminderSaved(boolean saved) {
        prefs().edit().putBoolean("reminder_saved", saved).apply();
    }

    public int getShowCount() {
        return prefs().getInt("reminder_dialog_show_count", 0);
    }

    public void setShowCount(int count) {
        prefs().edit().putInt("reminder_dialog_show_count", count).apply();
    }

    public long getLastShowTime() {
        return prefs().getLong("reminder_dialog_last_show_time", 0);
    }

    public void setLastShowTime(long time) {
        prefs().edit().putLong("reminder_dialog_last_show_time", time).apply();
    }

    public boolean isSoundEnabled() {
        return prefs().getBoolean("sound_on", true);
    }

    public void setSoundEnabled(boolean on) {
        prefs().edit().putBoolean("sound_on", on).apply();
    }

    public boolean isTrialUser() {
        return prefs().getBoolean("trial_user", false);
    }

    /**
     * Whole days since the app first started, 0 on the first day.
     */
    public int getTrialDay() {
        // Integer division by 86,400,000 ms, the length of one day, rounds down, so a first start
        // 2.5 days ago gives 2. If the key is missing, its default is the current time, and the
        // result is 0.
        return (int) ((System.currentTimeMillis() - prefs().getLong("first_start_time", System.currentTimeMillis())) / 86400000L);
    }

    public boolean getAdsRemoved() {
        return prefs().getBoolean("ads_removed", false);
    }

    public void setAdsRemoved(boolean removed) {
        prefs().edit().putBoolean("ads_removed", removed).apply();
    }
}
