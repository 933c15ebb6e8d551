/*
 * Maps each named ad style to a one-byte id and answers classification questions from that id. A
 * constant added with the right nibbles therefore answers every network and format predicate at
 * once. Lookup by name and banner sizing work on the constant's name.
 */
package com.st.adsdk;

/**
 * Catalogue of ad styles: one network (high nibble of the id) times one format (low nibble).
 * Networks: 1 facebook, 2 admob, 3 mopub, 5 unity, 6 upltv, 7 applovin, 8 mtg, 9 vungle.
 * Formats: 1 native, 2 banner, 3 native banner, 4 interstitial, 5 interstitial video, 6 reward.
 */
public enum AdStyle {
    fb_native(0x11), fb_banner(0x12), fb_native_banner(0x13), fb_interstitial(0x14), fb_rewards_vedio(0x16),
    admob_native(0x21), admob_banner(0x22), admob_interstitial(0x24), admob_rewards_vedio(0x26),
    mopub_native(0x31), mopub_banner(0x32), mopub_interstitial(0x34), mopub_rewards_vedio(0x36),
    unity_interstitial_video(0x55), unity_rewards_vedio(0x56),
    upltv_rewards_vedio(0x66),
    applovin_native(0x71), applovin_banner(0x72), applovin_interstitial(0x74), applovin_rewards_vedio(0x76),
    mtg_native(0x81), mtg_interstitial(0x84), mtg_interstitial_video(0x85),
    vungle_interstitial_video(0x95);

    public final int id;

    AdStyle(int id) {
        this.id = id;
    }

    /**
     * For example, 0x72 >> 4 is 7, so applovin_banner reports isApplovin.
     */
    private int network() {
        return id >> 4;
    }

    /**
     * For example, 0x72 & 0xf is 2, a banner format.
     */
    private int format() {
        return id & 0xf;
    }

    /** Null for an unknown name. */
    public static AdStyle getAdStyle(String name) {
        // A linear, case-sensitive match on the constant name; a null name matches nothing and
        // yields null.
        for (AdStyle style : values()) {
            if (style.name().equals(name)) {
                return style;
            }
        }
        return null;
    }

    /** A Facebook AdSize for Facebook banners, an AdMob AdSize for AdMob banners, else null. */
    public static Object getBannerSize(String name) {
        // Unknown names give a null style and fall through to null as well.
        AdStyle style = getAdStyle(name);
        if (style == fb_banner) {
            return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        } else if (style == fb_native_banner) {
            return com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        } else if (style == admob_banner) {
            return com.google.android.gms.ads.AdSize.BANNER;
        }
        return null;
    }

    public static String getBannerName(Object extra) {
        return extra == null ? "" : extra.toString();
    }

    public boolean isApplovin() {
        return network() == 7;
    }

    public boolean isMtg() {
        return network() == 8;
    }

    public boolean isMtgInterstitial() {
        return this == mtg_interstitial;
    }

    /**
     * Format 3 counts too, so fb_native_banner is a banner but not a native ad.
     */
    public boolean isBannerAd() {
        return format() == 2 || format() == 3;
    }

    /**
     * Format 5 counts too, so the unity, mtg and vungle interstitial videos are interstitials.
     */
    public boolean isInterstitial() {
        return format() == 4 || format() == 5;
    }

    public boolean isNativeAd() {
        return format() == 1;
    }

    /**
     * Every *_rewards_vedio constant has low nibble 6, for example 0x16 and 0x26.
     */
    public boolean isRewardsVedioAd() {
        return format() == 6;
    }

    public boolean isUnityInterstitialVideo() {
        return this == unity_interstitial_video;
    }

    public boolean isUnityRewardsVedio() {
        return this == unity_rewards_vedio;
    }

    public boolean isMopubInterstitial() {
        return this == mopub_interstitial;
    }

    public boolean isMopubBanner() {
        return this == mopub_banner;
    }

    public boolean isMopubNative() {
        return this == mopub_native;
    }

    public boolean isMopubRewardsVedio() {
        return this == mopub_rewards_vedio;
    }

    public boolean isFbNative() {
        return this == fb_native;
    }

    /**
     * Network 1 covers all five fb_ constants.
     */
    public boolean isFacebook() {
        return network() == 1;
    }
}
