package com.st.adsdk.adapter;

import com.st.adsdk.AdContext;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;
import unnamed.UnityAdController;

/**
 * Relays Unity Ads events of one placement: ready loads it, start shows, finish rewards and
 * closes, an error fails the load.
 */
class UnityListener implements IUnityAdsListener {
    final UnityRequest owner;
    final String placementId;
    final AdConfig adConfig;
    final UnityAdController controller;
    final AdContext adContext;
    final long startTime;
    final AdResultCallback resultCallback;
    final AdInfoHolder result;
    final String[] adIds;
    final int index;
    final AdLoader.LoadCallback callback;

    UnityListener(UnityRequest owner, String placementId, AdConfig adConfig, UnityAdController controller,
                  AdContext adContext, long startTime, AdResultCallback resultCallback, AdInfoHolder result,
                  String[] adIds, int index, AdLoader.LoadCallback callback) {
        this.owner = owner;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.controller = controller;
        this.adContext = adContext;
        this.startTime = startTime;
        this.resultCallback = resultCallback;
        this.result = result;
        this.adIds = adIds;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onUnityAdsReady(String id) {
        if (placementId.equals(id) && !owner.adLoading) {
            owner.adLoading = true;
            controller.setPlacementId(id);
            owner.onAdLoaded(adContext, adConfig.getStyle(), id, null, startTime, resultCallback, result, controller, adConfig, adIds, index, callback);
        }
    }

    @Override
    public void onUnityAdsStart(String id) {
        owner.onAdShowed(adContext, result, adConfig.getStyle(), id, null, callback, controller);
    }

    @Override
    public void onUnityAdsFinish(String id, UnityAds.FinishState state) {
        owner.onRewarded(adContext, result, adConfig.getStyle(), id, null, callback, controller, state);
        owner.onAdClosed(adContext, result, adConfig.getStyle(), id, null, callback, controller);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        if (!owner.adLoading) {
            owner.adLoading = true;
            owner.onAdFailed(adContext, adConfig.getStyle(), placementId, null, startTime, error + ":" + message, adIds, index, adConfig, result, callback, resultCallback);
        }
    }
}
