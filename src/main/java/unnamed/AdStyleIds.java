/*
 * Builds one array per ad source, each holding the numeric id of every listed AdStyle constant, in
 * the order the constants are written. The arrays are filled once when the class is initialized
 * and hold boxed Integers, so they can be handed to code that expects objects rather than ints.
 */
package unnamed;

import com.st.adsdk.AdStyle;

/**
 * The style ids of each ad source type of the configuration (0 Facebook ... 7 Vungle).
 */
class AdStyleIds {
    static final Integer[] facebookStyles = ids(AdStyle.fb_native, AdStyle.fb_banner, AdStyle.fb_native_banner,
            AdStyle.fb_interstitial, AdStyle.fb_rewards_vedio);
    static final Integer[] admobStyles = ids(AdStyle.admob_native, AdStyle.admob_banner,
            AdStyle.admob_interstitial, AdStyle.admob_rewards_vedio);
    static final Integer[] mopubStyles = ids(AdStyle.mopub_native, AdStyle.mopub_banner,
            AdStyle.mopub_interstitial, AdStyle.mopub_rewards_vedio);
    static final Integer[] unityStyles = ids(AdStyle.unity_interstitial_video, AdStyle.unity_rewards_vedio);
    static final Integer[] upltvStyles = ids(AdStyle.upltv_rewards_vedio);
    static final Integer[] applovinStyles = ids(AdStyle.applovin_native, AdStyle.applovin_banner,
            AdStyle.applovin_interstitial, AdStyle.applovin_rewards_vedio);
    static final Integer[] mtgStyles = ids(AdStyle.mtg_native, AdStyle.mtg_interstitial,
            AdStyle.mtg_interstitial_video);
    static final Integer[] vungleStyles = ids(AdStyle.vungle_interstitial_video);

    /**
     * Copies each style's id into a new array of the same length, so the output index matches the
     * argument index; with no arguments it returns an empty array.
     */
    private static Integer[] ids(AdStyle... styles) {
        Integer[] ids = new Integer[styles.length];
        for (int i = 0; i < styles.length; i++) {
            ids[i] = styles[i].id;
        }
        return ids;
    }
}
