/*
 * Flags for the ad formats a source supports: native, native banner, banner, full-screen and
 * reward. All are false until parse runs, and the getters only report them.
 */
package com.st.ad.adSdk.configure;

import org.json.JSONObject;

public class AdSourceSupport {
    boolean supportNative;
    boolean supportFull;
    boolean supportNativeBanner;
    boolean supportBanner;
    boolean supportReward;

    public AdSourceSupport() {
    }

    public static AdSourceSupport create() {
        return new AdSourceSupport();
    }

    public boolean isSupportNative() {
        return supportNative;
    }

    public boolean isSupportBanner() {
        return supportBanner;
    }

    public boolean isSupportNativeBanner() {
        return supportNativeBanner;
    }

    public boolean isSupportFull() {
        return supportFull;
    }

    public boolean isSupportReward() {
        return supportReward;
    }

    /**
     * Each key is read on its own, so {"isSupportBanner":true} turns on only the banner flag. A
     * missing key gives false, and a null object leaves the current flags unchanged.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            supportNative = json.optBoolean("isSupportNative".trim(), false);
            supportNativeBanner = json.optBoolean("isSupportNativeBanner".trim(), false);
            supportBanner = json.optBoolean("isSupportBanner".trim(), false);
            supportFull = json.optBoolean("isSupportFull".trim(), false);
            supportReward = json.optBoolean("isSupportReward".trim(), false);
        }
    }

    public String toString() {
        return "--isSupportNative==" + supportNative + "--isSupportNativeBanner==" + supportNativeBanner + "--isSupportBanner==" + supportBanner + "--isSupportFull==" + supportFull + "--isSupportReward==" + supportReward;
    }
}
