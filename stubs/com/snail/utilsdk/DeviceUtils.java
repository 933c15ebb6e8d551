// Stand-in for the maker's utility SDK (com.snail.utilsdk): device ids from TelephonyManager and
// Settings.Secure. IMEI and IMSI need READ_PHONE_STATE and, from Android 10, a privileged app; where
// the system refuses them the answer is "".
package com.snail.utilsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        TelephonyManager manager = telephony(context);
        if (manager == null) {
            return "";
        }
        try {
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? manager.getImei() : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getImsi(Context context) {
        TelephonyManager manager = telephony(context);
        if (manager == null) {
            return "";
        }
        try {
            String imsi = manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Null when the phone-state permission is missing or the device has no telephony. */
    private static TelephonyManager telephony(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
