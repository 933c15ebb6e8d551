// Stand-in for the maker's utility SDK (com.snail.utilsdk): app facts from PackageManager.
package com.snail.utilsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    /** The installed version code of packageName, 0 when that package is not installed. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
