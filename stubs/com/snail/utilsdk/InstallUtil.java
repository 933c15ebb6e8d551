// Stand-in for the maker's utility SDK (com.snail.utilsdk): install age from the PackageManager's
// first-install time of the app.
package com.snail.utilsdk;

import android.content.Context;
import android.content.pm.PackageManager;

public final class InstallUtil {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private InstallUtil() {
    }

    /**
     * Whole days from the first install to nowMs: 0 on the install day; never negative. 0 also
     * when the install time is unknown (PackageManager reports none, e.g. under Robolectric).
     */
    public static int getInstallDays(Context context, long nowMs) {
        try {
            long installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            if (installed <= 0) {
                return 0;
            }
            return (int) Math.max(0, (nowMs - installed) / DAY_MS);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
