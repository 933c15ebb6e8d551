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
class NativeLoadListener implements AppLovinNativeAdLoadListener {
    final AppLovinAdapter adapter;
    final AppLovinNativeHolder holder;
    final AdContext adContext;
    final AdConfig adConfig;
    final String adId;
    final long startTime;
    final AdResultCallback resultCallback;
    final AdInfoHolder result;
    final String[] adIds;
    final int index;
    final AdLoader.LoadCallback callback;

    NativeLoadListener(AppLovinAdapter adapter, AppLovinNativeHolder holder, AdContext adContext, AdConfig adConfig,
                       String adId, long startTime, AdResultCallback resultCallback, AdInfoHolder result,
                       String[] adIds, int index, AdLoader.LoadCallback callback) {
        this.adapter = adapter;
        this.holder = holder;
        this.adContext = adContext;
        this.adConfig = adConfig;
        this.adId = adId;
        this.startTime = startTime;
        this.resultCallback = resultCallback;
        this.result = result;
        this.adIds = adIds;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onNativeAdsLoaded(List<AppLovinNativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            onNativeAdsFailedToLoad(-1);
            return;
        }
        holder.ad = ads.get(0);
        adapter.onAdLoaded(adContext, adConfig.getStyle(), adId, null, startTime, resultCallback, result, holder, adConfig, adIds, index, callback);
    }

    @Override
    public void onNativeAdsFailedToLoad(int errorCode) {
        adapter.onAdFailed(adContext, adConfig.getStyle(), adId, null, startTime, "" + errorCode, adIds, index, adConfig, result, callback, resultCallback);
    }
}
