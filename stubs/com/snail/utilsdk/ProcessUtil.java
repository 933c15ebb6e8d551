// Stand-in for the maker's utility SDK (com.snail.utilsdk): whether this is the app's main
// process, i.e. its process name (ProcessUtils) is the package name. An unknown name counts as main.
package com.snail.utilsdk;

import android.content.Context;

public final class ProcessUtil {

    private ProcessUtil() {
    }

    public static boolean isMainProcess(Context context) {
        String name = ProcessUtils.getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }
}
