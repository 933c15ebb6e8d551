/*
 * Relays one AppLovin banner load to the adapter. The first callback, success or failure, is
 * passed on once through LoadRelay, and any later one is ignored.
 */
package com.st.adsdk.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;
import unnamed.AdViewHolder;

/**
 * Relays an AppLovin banner load to the adapter; the ad is kept in the banner's holder.
 */
class BannerLoadListener extends LoadRelay implements AppLovinAdLoadListener {
    final AdViewHolder holder;
    /**
     * Set by whichever callback arrives first; it stays true for the life of this listener.
     */
    boolean done;

    BannerLoadListener(AppLovinAdapter adapter, AdViewHolder holder, AdContext adContext, AdConfig adConfig, String adId,
                       long startTime, AdResultCallback resultCallback, AdInfoHolder result, String[] adIds, int index,
                       AdLoader.LoadCallback callback) {
        super(adapter, adContext, adConfig, adId, startTime, resultCallback, result, adIds, index, callback);
        this.holder = holder;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        if (done) return;
        done = true;
        // The ad is stored before loaded is called, so the holder that is passed on already
        // carries it.
        holder.ad = ad;
        loaded(holder);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        if (done) return;
        done = true;
        // The numeric AppLovin error code is passed on as text; for example, -1 becomes "-1".
        failed("" + errorCode);
    }
}
