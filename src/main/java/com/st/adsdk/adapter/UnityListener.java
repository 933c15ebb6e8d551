/*
 * A Unity Ads listener for one placement, built on LoadRelay with the placement id as its adId.
 * The owner's loadReported flag makes the first ready or error event the load's only outcome. A
 * start is forwarded as a show. A finish is forwarded as a reward and then a close. In all of
 * these, the UnityAdController is passed as the ad.
 */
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
class UnityListener extends LoadRelay implements IUnityAdsListener {
    final UnityRequest owner;
    final UnityAdController controller;

    UnityListener(UnityRequest owner, String placementId, AdConfig adConfig, UnityAdController controller,
                  AdContext adContext, long startTime, AdResultCallback resultCallback, AdInfoHolder result,
                  String[] adIds, int index, AdLoader.LoadCallback callback) {
        super(owner, adContext, adConfig, placementId, startTime, resultCallback, result, adIds, index, callback);
        this.owner = owner;
        this.controller = controller;
    }

    @Override
    public void onUnityAdsReady(String id) {
        // Ready events for other placements are ignored. The placement id is set on the controller
        // before the controller is reported as loaded.
        if (adId.equals(id) && !owner.loadReported) {
            owner.loadReported = true;
            controller.setPlacementId(id);
            loaded(controller);
        }
    }

    @Override
    public void onUnityAdsStart(String id) {
        owner.onAdShowed(adContext, result, adConfig.getStyle(), id, null, callback, controller);
    }

    @Override
    public void onUnityAdsFinish(String id, UnityAds.FinishState state) {
        // The reward goes out before the close and carries the SDK's finish state.
        owner.onRewarded(adContext, result, adConfig.getStyle(), id, null, callback, controller, state);
        owner.onAdClosed(adContext, result, adConfig.getStyle(), id, null, callback, controller);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // An error ends the load only if no outcome was reported yet. The error and its message
        // are joined with a colon to form the reason.
        if (!owner.loadReported) {
            owner.loadReported = true;
            failed(error + ":" + message);
        }
    }
}
