/*
 * Forwards AppLovin's display callbacks to AppLovinAdapter. The style is read from the stored
 * AdConfig when each callback fires. The context, result holder, id, load callback and ad holder
 * are captured when the listener is built.
 */
package com.st.adsdk.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;

/**
 * Relays the show and close of an AppLovin banner, interstitial or rewarded ad to the adapter.
 */
class InterstitialDisplayListener implements AppLovinAdDisplayListener {
    /**
     * The owning adapter; both callbacks go to it, to onAdShowed or onAdClosed.
     */
    final AppLovinAdapter adapter;
    final AdContext adContext;
    final AdInfoHolder request;
    final AdConfig adConfig;
    final String adId;
    final AdLoader.LoadCallback callback;
    /**
     * The object handed to the adapter as the ad. The AppLovinAd the SDK passes in is not used.
     */
    final Object holder;

    InterstitialDisplayListener(AppLovinAdapter adapter, AdContext adContext, AdInfoHolder request, AdConfig adConfig,
                                String adId, AdLoader.LoadCallback callback, Object holder) {
        this.adapter = adapter;
        this.adContext = adContext;
        this.request = request;
        this.adConfig = adConfig;
        this.adId = adId;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        adapter.onAdShowed(adContext, request, adConfig.getStyle(), adId, null, callback, holder);
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        adapter.onAdClosed(adContext, request, adConfig.getStyle(), adId, null, callback, holder);
    }
}
