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
class BannerLoadListener implements AppLovinAdLoadListener {
    final AppLovinAdapter adapter;
    final AdViewHolder holder;
    final AdContext adContext;
    final AdConfig adConfig;
    final String adId;
    final long startTime;
    final AdResultCallback resultCallback;
    final AdInfoHolder result;
    final String[] adIds;
    final int index;
    final AdLoader.LoadCallback callback;
    boolean done;

    BannerLoadListener(AppLovinAdapter adapter, AdViewHolder holder, AdContext adContext, AdConfig adConfig, String adId,
                       long startTime, AdResultCallback resultCallback, AdInfoHolder result, String[] adIds, int index,
                       AdLoader.LoadCallback callback) {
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
    public void adReceived(AppLovinAd ad) {
        if (done) return;
        done = true;
        holder.ad = ad;
        adapter.onAdLoaded(adContext, adConfig.getStyle(), adId, null, startTime, resultCallback, result, holder, adConfig, adIds, index, callback);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        if (done) return;
        done = true;
        adapter.onAdFailed(adContext, adConfig.getStyle(), adId, null, startTime, "" + errorCode, adIds, index, adConfig, result, callback, resultCallback);
    }
}
