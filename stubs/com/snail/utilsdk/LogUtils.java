// Stand-in for the maker's utility SDK (com.snail.utilsdk): logging to android.util.Log (logcat).
// The debug switch is Android's own: Log.isLoggable("utilsdk", DEBUG), i.e. on a device
// `adb shell setprop log.tag.utilsdk DEBUG`, under Robolectric ShadowLog (a set stream or
// ShadowLog.setLoggable). Debug/info lines are written only while it is on; warnings and errors always.
package com.snail.utilsdk;

import android.util.Log;

public final class LogUtils {

    static final String SWITCH_TAG = "utilsdk";

    private LogUtils() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(SWITCH_TAG, Log.DEBUG);
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isLoggable() {
        return isDebug();
    }

    public static void d(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void log(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void logInfo(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void w(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    public static void logWarn(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    public static void logError(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    public static void logException(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    /**
     * Joins the parts with no separator (callers bring their own); a Throwable in last place is
     * handed to Log so its stack trace is printed.
     */
    static void write(int priority, String tag, Object... parts) {
        if (priority < Log.WARN && !isDebug()) {
            return;
        }
        Throwable error = null;
        int count = parts == null ? 0 : parts.length;
        if (count > 0 && parts[count - 1] instanceof Throwable) {
            error = (Throwable) parts[count - 1];
            count--;
        }
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < count; i++) {
            message.append(parts[i]);
        }
        if (error != null) {
            message.append('\n').append(Log.getStackTraceString(error));
        }
        Log.println(priority, tag == null ? SWITCH_TAG : tag, message.toString());
    }
}
