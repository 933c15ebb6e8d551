/*
 * Starts one MoPub banner load when run. The view gets the ad unit id and a MoPubBannerListener
 * built from this request, and this request's fields carry the owner, context, callbacks, start
 * time and result holder on to that listener. The request event is recorded after loadAd returns.
 */
package com.st.adsdk.adapter;

import com.mopub.mobileads.MoPubView;
import com.st.adsdk.AdContext;
import com.st.adsdk.AdStyle;

import unnamed.AdConfig;
import unnamed.AdEventTracker;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;

/**
 * Creates a MoPub banner view for the ad unit and loads it; MoPubBannerListener handles the result.
 */
class BannerRequest implements Runnable {
    final MopubRequest owner;
    final AdContext context;
    final AdConfig config;
    final AdResultCallback loadState;
    final AdLoader.LoadCallback callback;
    final String adUnitId;
    final long startTime;
    final AdInfoHolder adInfo;

    BannerRequest(MopubRequest owner, AdContext context, AdConfig config, AdResultCallback loadState,
                  AdLoader.LoadCallback callback, String adUnitId, long startTime, AdInfoHolder adInfo) {
        this.owner = owner;
        this.context = context;
        this.config = config;
        this.loadState = loadState;
        this.callback = callback;
        this.adUnitId = adUnitId;
        this.startTime = startTime;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        MoPubView banner = new MoPubView(context.getContext());
        banner.setAdUnitId(adUnitId);
        // The listener is set before loadAd so that no load callback is missed.
        banner.setBannerAdListener(new MoPubBannerListener(this));
        banner.loadAd();
        // The tracker is given the fixed mopub_banner style, not the style held in config.
        AdEventTracker.requested(context, AdStyle.mopub_banner, adUnitId, null).send();
    }
}
