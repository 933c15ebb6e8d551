package com.st.adsdk.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;
import unnamed.IncentivizedAdHolder;

/**
 * Relays an AppLovin rewarded preload to the adapter; the loaded ad is the rewarded holder.
 */
class RewardedLoadListener implements AppLovinAdLoadListener {
    final AppLovinAdapter adapter;
    final AdContext adContext;
    final AdConfig adConfig;
    final String adId;
    final long startTime;
    final AdResultCallback resultCallback;
    final AdInfoHolder result;
    final IncentivizedAdHolder holder;
    final String[] adIds;
    final int index;
    final AdLoader.LoadCallback callback;
    boolean done;

    RewardedLoadListener(AppLovinAdapter adapter, AdContext adContext, AdConfig adConfig, String adId, long startTime,
                         AdResultCallback resultCallback, AdInfoHolder result, IncentivizedAdHolder holder,
                         String[] adIds, int index, AdLoader.LoadCallback callback) {
        this.adapter = adapter;
        this.adContext = adContext;
        this.adConfig = adConfig;
        this.adId = adId;
        this.startTime = startTime;
        this.resultCallback = resultCallback;
        this.result = result;
        this.holder = holder;
        this.adIds = adIds;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        if (done) return;
        done = true;
        adapter.onAdLoaded(adContext, adConfig.getStyle(), adId, null, startTime, resultCallback, result, holder, adConfig, adIds, index, callback);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        if (done) return;
        done = true;
        adapter.onAdFailed(adContext, adConfig.getStyle(), adId, null, startTime, "" + errorCode, adIds, index, adConfig, result, callback, resultCallback);
    }
}
