/*
 * Static helpers for message display: event reporting, and gate checks on install age, installed
 * packages and how many days have passed since the last show. recordDailyEvent and
 * isShowDayAllowed share one preference key, which holds a day-of-year number.
 */
package com.st.ablibrary.message;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.snail.statics.SnailStaticsAPI;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.PreferenceStore;

import java.util.Calendar;

import unnamed.EventBuilder;
import unnamed.TimeRecorder;

public class MessageUtils {

    public static void recordDailyEvent(PreferenceStore store, String key) {
        store.putInt(key, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static void trackEvent(String eventId, String posId, String cfgId, String utId, String pkg) {
        // The empty close type and reason are dropped by trackEventWithDetails, so the event
        // carries at most the four ids.
        trackEventWithDetails(eventId, posId, cfgId, utId, pkg, "", "");
    }

    public static void trackEventWithDetails(String eventId, String posId, String cfgId, String utId, String pkg, String closeType, String reason) {
        // Each field is added only when it is neither null nor empty, so an absent id leaves its
        // key out of the event.
        EventBuilder builder = SnailStaticsAPI.sharedInstance().trackEvent512(eventId);
        if (!TextUtils.isEmpty(posId)) builder.put("position_id", posId);
        if (!TextUtils.isEmpty(cfgId)) builder.put("configure_id", cfgId);
        if (!TextUtils.isEmpty(utId)) builder.put("user_trace_id", utId);
        if (!TextUtils.isEmpty(pkg)) builder.put("to_pkg", pkg);
        if (!TextUtils.isEmpty(closeType)) builder.put("close_type", closeType);
        if (!TextUtils.isEmpty(reason)) builder.put("reason_code", reason);
        builder.send();
    }

    public static boolean isIntervalElapsed(long intervalMillis) {
        // A zero or negative interval turns the check off and always passes.
        if (intervalMillis <= 0L) return true;
        long installTime = TimeRecorder.getInstance().getFirstInstallTime();
        // Because of Math.abs, a clock set earlier than the install time also counts as elapsed.
        // For example, with an interval of 86400000 and an install two days ago, 172800000 >
        // 86400000 gives true.
        return Math.abs(System.currentTimeMillis() - installTime) > intervalMillis;
    }

    public static boolean isAnyBlacklisted(Context ctx, String pkgList) {
        if (TextUtils.isEmpty(pkgList)) return false;
        // Entries are used exactly as split, with no trimming, so "a, b" looks up " b".
        String[] arr = pkgList.split(",");
        for (String pkg : arr) {
            if (isAppInstalled(ctx, pkg)) {
                if (LogUtils.isDebug()) {
                    LogUtils.i("ABTest", "黑名单，已安装该应用，故不执行任务:" + pkg);
                }
                return true;
            }
        }
        return false;
    }

    public static boolean isShowDayAllowed(PreferenceStore store, String key, int days) {
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // -1 means no day has been recorded yet.
        int lastDay = store.getInt(key, -1);
        // Passes on the recorded day itself, or when the gap is more than days. With day 100
        // recorded and days=3: day 100 → true, day 103 → false, day 104 → true. Because this is
        // day of year, day 2 after day 365 gives a gap of 363 and passes.
        return currentDay == lastDay || Math.abs(currentDay - lastDay) > days;
    }

    public static boolean isAppInstalled(Context ctx, String pkg) {
        if (ctx == null || pkg == null) return false;
        try {
            // Both lookups must succeed. Any exception, including an unknown package, yields
            // false.
            ctx.getPackageManager().getPackageInfo(pkg, PackageManager.GET_GIDS);
            ctx.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isWhitelistMatched(Context ctx, String pkgList) {
        // An empty whitelist lets the task run. An empty blacklist in isAnyBlacklisted blocks
        // nothing.
        if (TextUtils.isEmpty(pkgList)) return true;
        String[] arr = pkgList.split(",");
        if (arr == null || arr.length == 0) return true;
        for (String pkg : arr) {
            if (isAppInstalled(ctx, pkg)) {
                if (LogUtils.isDebug()) {
                    LogUtils.i("ABTest", "白名单，安装该应用，故执行任务:" + pkg);
                }
                return true;
            }
        }
        return false;
    }
}
