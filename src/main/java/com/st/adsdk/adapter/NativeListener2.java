package com.st.adsdk.adapter;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.NativeListener;
import com.st.adsdk.AdContext;

import java.util.List;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;
import unnamed.MintegralHolder;

/**
 * Relays a Mintegral native load and its clicks to the adapter; the first campaign is kept.
 */
class NativeListener2 implements NativeListener.NativeAdListener {
    final MintegralAdapter adapter;
    final MintegralHolder holder;
    final AdContext adContext;
    final AdConfig adConfig;
    final String adId;
    final long startTime;
    final AdResultCallback resultCallback;
    final AdInfoHolder result;
    final String[] adIds;
    final int index;
    final AdLoader.LoadCallback callback;

    NativeListener2(MintegralAdapter adapter, MintegralHolder holder, AdContext adContext, AdConfig adConfig, String adId,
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
    public void onAdLoaded(List<Campaign> campaigns, int template) {
        if (campaigns == null || campaigns.isEmpty()) {
            onAdLoadError("empty");
            return;
        }
        holder.campaign = campaigns.get(0);
        adapter.onAdLoaded(adContext, adConfig.getStyle(), adId, null, startTime, resultCallback, result, holder, adConfig, adIds, index, callback);
    }

    @Override
    public void onAdLoadError(String errorMsg) {
        adapter.onAdFailed(adContext, adConfig.getStyle(), adId, null, startTime, "" + errorMsg, adIds, index, adConfig, result, callback, resultCallback);
    }

    @Override
    public void onAdClick(Campaign campaign) {
        adapter.onAdClicked(adContext, result, adConfig.getStyle(), adId, null, callback, holder);
    }
}
