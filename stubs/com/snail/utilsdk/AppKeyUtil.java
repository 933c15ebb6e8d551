// Stand-in for the maker's utility SDK (com.snail.utilsdk): the statistics app key, "app_key" of
// the local configuration (asset "config.json"); "" when absent.
package com.snail.utilsdk;

import android.content.Context;

public final class AppKeyUtil {

    private AppKeyUtil() {
    }

    public static String getAppKey(Context context) {
        return AppConfig.loadConfig(context).optString("app_key", "");
    }
}
