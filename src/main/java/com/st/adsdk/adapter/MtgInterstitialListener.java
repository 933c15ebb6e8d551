/*
 * Bridges Mintegral's interstitial callbacks to MintegralAdapter. Load success and failure go to
 * onAdLoaded or onAdFailed with the load's start time, id list, index and result callback. Show
 * success, close and click go to the matching adapter handlers. In each forwarded call, the same
 * InterstitialHolder is passed as the ad object, so the load and the later events refer to one
 * object.
 */
package com.st.adsdk.adapter;

import com.mintegral.msdk.out.InterstitialListener;
import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;
import unnamed.InterstitialHolder;

/**
 * Relays a Mintegral interstitial's load and events to the adapter.
 */
class MtgInterstitialListener implements InterstitialListener {
    final MintegralAdapter adapter;
    final AdContext adContext;
    final AdInfoHolder result;
    final AdConfig adConfig;
    final String adId;
    final AdLoader.LoadCallback callback;
    /**
     * The holder passed as the ad in every forwarded call. The SDK's callbacks carry no ad of
     * their own.
     */
    final InterstitialHolder holder;
    final long startTime;
    final AdResultCallback resultCallback;
    final String[] adIds;
    final int index;

    MtgInterstitialListener(MintegralAdapter adapter, AdContext adContext, AdInfoHolder result, AdConfig adConfig,
                            String adId, AdLoader.LoadCallback callback, InterstitialHolder holder, long startTime,
                            AdResultCallback resultCallback, String[] adIds, int index) {
        this.adapter = adapter;
        this.adContext = adContext;
        this.result = result;
        this.adConfig = adConfig;
        this.adId = adId;
        this.callback = callback;
        this.holder = holder;
        this.startTime = startTime;
        this.resultCallback = resultCallback;
        this.adIds = adIds;
        this.index = index;
    }

    @Override
    public void onInterstitialLoadSuccess() {
        // The load callback has no ad argument, so the captured holder is what gets reported as
        // loaded.
        adapter.onAdLoaded(adContext, adConfig.getStyle(), adId, null, startTime, resultCallback, result, holder, adConfig, adIds, index, callback);
    }

    @Override
    public void onInterstitialLoadFail(String errorMsg) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null on.
        adapter.onAdFailed(adContext, adConfig.getStyle(), adId, null, startTime, "" + errorMsg, adIds, index, adConfig, result, callback, resultCallback);
    }

    @Override
    public void onInterstitialShowSuccess() {
        adapter.onAdShowed(adContext, result, adConfig.getStyle(), adId, null, callback, holder);
    }

    @Override
    public void onInterstitialShowFail(String errorMsg) {
    }

    @Override
    public void onInterstitialClosed() {
        adapter.onAdClosed(adContext, result, adConfig.getStyle(), adId, null, callback, holder);
    }

    @Override
    public void onInterstitialAdClick() {
        adapter.onAdClicked(adContext, result, adConfig.getStyle(), adId, null, callback, holder);
    }
}
