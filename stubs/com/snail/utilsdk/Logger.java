// Stand-in for the maker's utility SDK (com.snail.utilsdk): a logging front used by the step
// database, writing through LogUtils to android.util.Log.
package com.snail.utilsdk;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static boolean isDebugEnabled() {
        return LogUtils.isDebug();
    }

    public static void debug(String tag, String message) {
        LogUtils.write(Log.DEBUG, tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        LogUtils.write(Log.ERROR, tag, message, error);
    }

    public static void logException(String message, Throwable error) {
        LogUtils.write(Log.ERROR, LogUtils.SWITCH_TAG, message, error);
    }
}
