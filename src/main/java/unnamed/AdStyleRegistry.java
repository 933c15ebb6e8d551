/*
 * Each static method adds a fixed set of AdStyle constants to the ArraySet it is given and returns
 * nothing, so a caller builds the allowed styles of a position by calling several of them on one
 * set. Because the target is a set, calling the same method twice, or two methods that share a
 * style, leaves one entry per style. Most methods add a single style, and addMtgInterstitials adds
 * two.
 */
package unnamed;

import android.support.v4.util.ArraySet;

import com.st.adsdk.AdStyle;

/**
 * Adds the ad styles of one network and format to a set.
 */
class AdStyleRegistry {

    /**
     * Changes the caller's set in place; the caller must pass a non-null set, because add is
     * called on it directly.
     */
    static void addFbBanner(ArraySet<AdStyle> target) {
        target.add(AdStyle.fb_banner);
    }

    static void addFbNativeBanner(ArraySet<AdStyle> target) {
        target.add(AdStyle.fb_native_banner);
    }

    static void addFbNative(ArraySet<AdStyle> target) {
        target.add(AdStyle.fb_native);
    }

    static void addFbInterstitial(ArraySet<AdStyle> target) {
        target.add(AdStyle.fb_interstitial);
    }

    static void addFbRewardsVideo(ArraySet<AdStyle> target) {
        target.add(AdStyle.fb_rewards_vedio);
    }

    static void addAdmobBanner(ArraySet<AdStyle> target) {
        target.add(AdStyle.admob_banner);
    }

    static void addAdmobNative(ArraySet<AdStyle> target) {
        target.add(AdStyle.admob_native);
    }

    static void addAdmobInterstitial(ArraySet<AdStyle> target) {
        target.add(AdStyle.admob_interstitial);
    }

    static void addAdmobRewardsVideo(ArraySet<AdStyle> target) {
        target.add(AdStyle.admob_rewards_vedio);
    }

    static void addMopubBanner(ArraySet<AdStyle> target) {
        target.add(AdStyle.mopub_banner);
    }

    static void addMopubNative(ArraySet<AdStyle> target) {
        target.add(AdStyle.mopub_native);
    }

    static void addMopubRewardsVideo(ArraySet<AdStyle> target) {
        target.add(AdStyle.mopub_rewards_vedio);
    }

    static void addMopubInterstitial(ArraySet<AdStyle> target) {
        target.add(AdStyle.mopub_interstitial);
    }

    static void addUnityRewardsVideo(ArraySet<AdStyle> target) {
        target.add(AdStyle.unity_rewards_vedio);
    }

    static void addUnityInterstitialVideo(ArraySet<AdStyle> target) {
        target.add(AdStyle.unity_interstitial_video);
    }

    /**
     * Adds the only upltv style, the rewarded video.
     */
    static void addUpltvReward(ArraySet<AdStyle> target) {
        target.add(AdStyle.upltv_rewards_vedio);
    }

    static void addApplovinBanner(ArraySet<AdStyle> target) {
        target.add(AdStyle.applovin_banner);
    }

    static void addApplovinNative(ArraySet<AdStyle> target) {
        target.add(AdStyle.applovin_native);
    }

    static void addApplovinInterstitial(ArraySet<AdStyle> target) {
        target.add(AdStyle.applovin_interstitial);
    }

    static void addApplovinRewardsVideo(ArraySet<AdStyle> target) {
        target.add(AdStyle.applovin_rewards_vedio);
    }

    static void addMtgNative(ArraySet<AdStyle> target) {
        target.add(AdStyle.mtg_native);
    }

    static void addVungleInterstitialVideo(ArraySet<AdStyle> target) {
        target.add(AdStyle.vungle_interstitial_video);
    }

    /**
     * Unlike the other methods, this adds two styles at once, the plain interstitial and the
     * interstitial video, so a caller using it cannot get only one of them.
     */
    static void addMtgInterstitials(ArraySet<AdStyle> target) {
        target.add(AdStyle.mtg_interstitial);
        target.add(AdStyle.mtg_interstitial_video);
    }
}
