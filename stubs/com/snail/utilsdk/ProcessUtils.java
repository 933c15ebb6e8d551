// Stand-in for the maker's utility SDK (com.snail.utilsdk): the current process's name, from
// Application.getProcessName (Android 9+), else from ActivityManager's list of the app's processes;
// whether this is the main process (ProcessUtil) or a process of a given full name.
package com.snail.utilsdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    /** Null when neither source knows it. */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtil.isMainProcess(context);
    }

    public static boolean isProcess(Context context, String fullProcessName) {
        return fullProcessName != null && fullProcessName.equals(getProcessName(context));
    }
}
