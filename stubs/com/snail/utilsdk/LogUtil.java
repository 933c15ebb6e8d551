// Stand-in for the maker's utility SDK (com.snail.utilsdk): a second logging front, writing
// through LogUtils to android.util.Log; the untagged forms use the tag "utilsdk".
package com.snail.utilsdk;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static boolean isEnabled() {
        return LogUtils.isDebug();
    }

    public static void d(String tag, String message) {
        LogUtils.write(Log.DEBUG, tag, message);
    }

    public static void log(String tag, String message) {
        LogUtils.write(Log.DEBUG, tag, message);
    }

    public static void debug(String message) {
        LogUtils.write(Log.DEBUG, LogUtils.SWITCH_TAG, message);
    }

    public static void warn(String message) {
        LogUtils.write(Log.WARN, LogUtils.SWITCH_TAG, message);
    }

    public static void error(String message) {
        LogUtils.write(Log.ERROR, LogUtils.SWITCH_TAG, message);
    }
}
