// Stand-in for the maker's utility SDK (com.snail.utilsdk): device ids for statistics. IMEI and
// IMSI as DeviceUtils; the uuid is a random UUID made once and kept in the preferences file
// "utilsdk_device". The Google advertising id needs the Play services ad-id client, which this build
// does not include, so it is "" (the callers treat "" as unknown).
package com.snail.utilsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getImei(Context context) {
        return DeviceUtils.getImei(context);
    }

    public static String getImsi(Context context) {
        return DeviceUtils.getImsi(context);
    }

    public static synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utilsdk_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getGoogleAid(Context context) {
        return "";
    }
}
