// Stand-in for the maker's utility SDK (com.snail.utilsdk): whether the Android version is one the
// ad code supports (2.3, API 9, or newer), from Build.VERSION.SDK_INT.
package com.snail.utilsdk;

import android.os.Build;

public final class SdkVersionUtils {

    public static final boolean isSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

    private SdkVersionUtils() {
    }
}
