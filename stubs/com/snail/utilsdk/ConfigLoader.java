// Stand-in for the maker's utility SDK (com.snail.utilsdk): another name callers use for the local
// configuration; reads it through AppConfig (asset "config.json").
package com.snail.utilsdk;

import android.content.Context;

import org.json.JSONObject;

public final class ConfigLoader {

    private ConfigLoader() {
    }

    public static JSONObject load(Context context) {
        return AppConfig.loadConfig(context);
    }
}
