/*
 * A Mintegral native listener built on LoadRelay. A non-empty campaign list stores its first
 * campaign in the MintegralHolder and reports that holder as loaded. A null or empty list takes
 * the error path with the reason "empty". Clicks go straight to the adapter with the same holder.
 */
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
class MtgNativeListener extends LoadRelay implements NativeListener.NativeAdListener {
    final MintegralHolder holder;

    MtgNativeListener(MintegralAdapter adapter, MintegralHolder holder, AdContext adContext, AdConfig adConfig, String adId,
                    long startTime, AdResultCallback resultCallback, AdInfoHolder result, String[] adIds, int index,
                    AdLoader.LoadCallback callback) {
        super(adapter, adContext, adConfig, adId, startTime, resultCallback, result, adIds, index, callback);
        this.holder = holder;
    }

    @Override
    public void onAdLoaded(List<Campaign> campaigns, int template) {
        if (campaigns == null || campaigns.isEmpty()) {
            onAdLoadError("empty");
            return;
        }
        // Campaigns after the first are dropped, and the template argument is not read.
        holder.campaign = campaigns.get(0);
        loaded(holder);
    }

    @Override
    public void onAdLoadError(String errorMsg) {
        // A null message becomes "null" through the concatenation.
        failed("" + errorMsg);
    }

    @Override
    public void onAdClick(Campaign campaign) {
        adapter.onAdClicked(adContext, result, adConfig.getStyle(), adId, null, callback, holder);
    }
}
