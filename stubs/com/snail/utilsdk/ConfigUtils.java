// Stand-in for the maker's utility SDK (com.snail.utilsdk): another name callers use for the local
// configuration; reads it through AppConfig (asset "config.json").
package com.snail.utilsdk;

import android.content.Context;

import org.json.JSONObject;

public final class ConfigUtils {

    private ConfigUtils() {
    }

    public static JSONObject getConfig(Context context) {
        return AppConfig.loadConfig(context);
    }
}
