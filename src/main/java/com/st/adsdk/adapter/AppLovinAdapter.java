/*
 * Connects the ad SDK's request flow to AppLovin. For each format (banner, interstitial, native
 * and rewarded video), the show method first runs the base class version. It then builds the
 * AppLovin ad object, wraps it in a holder and attaches listener objects. Those listeners carry
 * the whole request state: the id array, current index, chosen id, start time and both callbacks.
 * They report load results, display events and clicks back through this adapter, while
 * isSdkAvailable checks at runtime that the AppLovin SDK class can be loaded.
 */
package com.st.adsdk.adapter;

import android.content.Context;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.snail.utilsdk.LogUtils;
import com.st.adsdk.AdContext;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdInfoHolder;
import unnamed.AdPlacement;
import unnamed.AdResultCallback;
import unnamed.AdViewHolder;
import unnamed.AppLovinConfig;
import unnamed.AppLovinNativeHolder;
import unnamed.IncentivizedAdHolder;
import unnamed.InterstitialHolder;

public class AppLovinAdapter extends BaseAdapter {

    /**
     * Returns true only when the config's style is AppLovin and the AppLovin SDK class can be
     * loaded by name. Any other style, or a Throwable from the lookup, yields false, with a log
     * line in debug builds.
     */
    @Override
    protected boolean isSdkAvailable(AdConfig adConfig) {
        try {
            List<String> classes = new ArrayList<>();
            // The class list stays empty for any non-AppLovin style, which sends it to the
            // empty-list branch below.
            if (adConfig.getStyle().isApplovin()) {
                classes.add("com.applovin.sdk.AppLovinSdk");
            }
            if (classes.isEmpty()) {
                if (LogUtils.isDebug()) {
                    super.logAd("缺少AppLovinSdk", adConfig.getStyle());
                }
            } else {
                for (String className : classes) {
                    // Class.forName throws when the SDK is not on the classpath. The catch below
                    // turns that into a false result instead of a crash.
                    Class.forName(className);
                }
                return true;
            }
        } catch (final Throwable throwable) {
            if (LogUtils.isDebug()) {
                super.logAd("缺少AppLovinSdk--error:" + throwable.toString(), adConfig.getStyle());
            }
        }
        return false;
    }

    @Override
    String getPlatformName() {
        return "applovin";
    }

    /**
     * The same AppLovinConfig is read in showBanner, which allows for it being null.
     */
    @Override
    AdPlacement getPlacement(AdContext context) {
        return context.getAppLovinConfig();
    }

    @Override
    protected void showBanner(String[] adIds, AdConfig adConfig, AdInfoHolder holder, AdContext adContext, AdLoader.LoadCallback adCallback, int index, String adId, long startTime, AdResultCallback callback) {
        super.showBanner(adIds, adConfig, holder, adContext, adCallback, index, adId, startTime, callback);
        final AppLovinConfig appLovinConfig = adContext.getAppLovinConfig();
        // With no AppLovinConfig, the banner falls back to the standard AppLovin banner size.
        AppLovinAdSize adSize = appLovinConfig != null ? appLovinConfig.adSize : AppLovinAdSize.BANNER;

        // Create banner
        AppLovinAdView adView = new AppLovinAdView(adSize, adContext.getContext());
        // One AdViewHolder is shared by the load, display and click listeners, so every event for
        // this banner refers to the same holder.
        AdViewHolder adViewHolder = new AdViewHolder(adView);

        // Set ad loading listener
        adView.setAdLoadListener(new BannerLoadListener(this, adViewHolder, adContext, adConfig, adId, startTime, callback, holder, adIds, index, adCallback));

        // Set ad display listener
        adView.setAdDisplayListener(new InterstitialDisplayListener(this, adContext, holder, adConfig, adId, adCallback, adViewHolder));

        // Set click listener
        adView.setAdClickListener(new AppLovinClickHandler(this, adContext, holder, adConfig, adId, adCallback, adViewHolder));

        // Load an ad
        adView.loadNextAd();
    }

    @Override
    protected void showInterstitial(String[] adIds, AdConfig adConfig, AdInfoHolder holder, AdContext adContext, AdLoader.LoadCallback adCallback, int index, String adId, long startTime, AdResultCallback callback) {
        super.showInterstitial(adIds, adConfig, holder, adContext, adCallback, index, adId, startTime, callback);
        final Context context = adContext.getContext();
        final AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        // The dialog is created before loading so its holder can be handed to the load listener.
        // The dialog's display and click listeners are set only after the load has been requested.
        final AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(sdk, context);
        final InterstitialHolder interstitialHolder = new InterstitialHolder(interstitialAdDialog);

        // Ids longer than three characters are zone ids
        if (adId.length() > 3) {
            // adId must not be null, because length() is called on it. A zone id loads that
            // zone's ad.
            AppLovinSdk.getInstance(context).getAdService().loadNextAdForZoneId(adId, new AppLovinLoadListener(this, interstitialHolder, adContext, adConfig, adId, startTime, callback, holder, adIds, index, adCallback));
        } else {
            // Ids of three characters or fewer, such as "abc", request any interstitial-size ad
            // instead of a zone's ad. An id like "abcd" would take the zone branch above.
            AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinLoadListener(this, interstitialHolder, adContext, adConfig, adId, startTime, callback, holder, adIds, index, adCallback));
        }

        // Ad show/hide listeners
        interstitialAdDialog.setAdDisplayListener(new InterstitialDisplayListener(this, adContext, holder, adConfig, adId, adCallback, interstitialHolder));

        // Click listener
        interstitialAdDialog.setAdClickListener(new AppLovinClickHandler(this, adContext, holder, adConfig, adId, adCallback, interstitialHolder));
    }

    @Override
    protected void showNative(String[] adIds, AdConfig adConfig, AdInfoHolder holder, AdContext adContext, AdLoader.LoadCallback adCallback, int index, String adId, long startTime, AdResultCallback callback) {
        super.showNative(adIds, adConfig, holder, adContext, adCallback, index, adId, startTime, callback);
        final AppLovinNativeHolder nativeHolder = new AppLovinNativeHolder(adContext.getContext());
        // The click handler is stored on the holder before loading, so it is already in place when
        // the native ad comes back.
        nativeHolder.eventListener = new AppLovinClickHandler(this, adContext, holder, adConfig, adId, adCallback, nativeHolder);
        // Requests exactly one native ad. The load listener receives the holder and the full
        // request state to report the outcome.
        AppLovinSdk.getInstance(adContext.getContext()).getNativeAdService().loadNativeAds(1, new NativeLoadListener(this, nativeHolder, adContext, adConfig, adId, startTime, callback, holder, adIds, index, adCallback));
    }

    @Override
    protected void showRewardedVideo(String[] adIds, AdConfig adConfig, AdInfoHolder holder, AdContext adContext, AdLoader.LoadCallback adCallback, int index, String adId, long startTime, AdResultCallback callback) {
        super.showRewardedVideo(adIds, adConfig, holder, adContext, adCallback, index, adId, startTime, callback);
        final AppLovinIncentivizedInterstitial incentivizedInterstitial;
        // Uses the same length rule as interstitials. An id like "1234" creates a zone-bound
        // rewarded ad, while "12" creates the default one and is set as the user identifier
        // instead.
        if (adId.length() > 3) {
            incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(adId, AppLovinSdk.getInstance(adContext.getContext()));
        } else {
            incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(adContext.getContext());
            incentivizedInterstitial.setUserIdentifier(adId);
        }

        final IncentivizedAdHolder rewardedAdHolder = new IncentivizedAdHolder(adContext.getContext(), incentivizedInterstitial);
        // Reward, playback, display and click listeners are kept on the holder here rather than
        // being set on the SDK object.
        rewardedAdHolder.rewardListener = new RewardListener(this);
        rewardedAdHolder.videoPlaybackListener = new VideoPlaybackListener(this);
        rewardedAdHolder.displayListener = new InterstitialDisplayListener(this, adContext, holder, adConfig, adId, adCallback, rewardedAdHolder);
        rewardedAdHolder.clickListener = new AppLovinClickHandler(this, adContext, holder, adConfig, adId, adCallback, rewardedAdHolder);

        // Preloading starts the request, and RewardedLoadListener receives the holder along with
        // the request state.
        incentivizedInterstitial.preload(new RewardedLoadListener(this, adContext, adConfig, adId, startTime, callback, holder, rewardedAdHolder, adIds, index, adCallback));
    }

}
