/*
 * An AppLovin load listener built on LoadRelay for rewarded ads. Whichever of adReceived or
 * failedToReceiveAd comes first decides the outcome. It reports the IncentivizedAdHolder as
 * loaded, or the error code as the failure reason.
 */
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
class RewardedLoadListener extends LoadRelay implements AppLovinAdLoadListener {
    final IncentivizedAdHolder holder;
    /**
     * Set by the first callback; any later callback returns at once. The adapter therefore hears
     * at most one outcome from this listener.
     */
    boolean done;

    RewardedLoadListener(AppLovinAdapter adapter, AdContext adContext, AdConfig adConfig, String adId, long startTime,
                         AdResultCallback resultCallback, AdInfoHolder result, IncentivizedAdHolder holder,
                         String[] adIds, int index, AdLoader.LoadCallback callback) {
        super(adapter, adContext, adConfig, adId, startTime, resultCallback, result, adIds, index, callback);
        this.holder = holder;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        if (done) return;
        done = true;
        loaded(holder);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        if (done) return;
        done = true;
        failed("" + errorCode);
    }
}
