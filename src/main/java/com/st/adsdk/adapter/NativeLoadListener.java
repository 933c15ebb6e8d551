/*
 * An AppLovin native load listener built on LoadRelay. The first ad of a non-empty list is placed
 * in the AppLovinNativeHolder, and the holder is reported as loaded. A failed load passes its
 * error code on as the reason text.
 */
package com.st.adsdk.adapter;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.st.adsdk.AdContext;

import java.util.List;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;
import unnamed.AppLovinNativeHolder;

/**
 * Relays an AppLovin native load to the adapter; the first ad is kept in the native holder.
 */
class NativeLoadListener extends LoadRelay implements AppLovinNativeAdLoadListener {
    final AppLovinNativeHolder holder;

    NativeLoadListener(AppLovinAdapter adapter, AppLovinNativeHolder holder, AdContext adContext, AdConfig adConfig,
                       String adId, long startTime, AdResultCallback resultCallback, AdInfoHolder result,
                       String[] adIds, int index, AdLoader.LoadCallback callback) {
        super(adapter, adContext, adConfig, adId, startTime, resultCallback, result, adIds, index, callback);
        this.holder = holder;
    }

    @Override
    public void onNativeAdsLoaded(List<AppLovinNativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            // A null or empty list is handled as failure code -1, so the adapter receives the
            // reason "-1".
            onNativeAdsFailedToLoad(-1);
            return;
        }
        holder.ad = ads.get(0);
        loaded(holder);
    }

    @Override
    public void onNativeAdsFailedToLoad(int errorCode) {
        // The int code becomes the reason text; for example, 204 gives "204".
        failed("" + errorCode);
    }
}
