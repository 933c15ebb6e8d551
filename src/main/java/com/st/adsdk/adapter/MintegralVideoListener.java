/*
 * Maps Mintegral interstitial-video events onto MintegralAdapter. A video load success is reported
 * as loaded, and a video load failure as failed, with the placement id as the error text. Show,
 * close and click events map to their matching owner methods. Every forwarded call passes null as
 * the fourth argument and reuses the same captured context, ids, index and callback, so one
 * listener serves exactly one request.
 */
package com.st.adsdk.adapter;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdInfoHolder;
import unnamed.AdResultCallback;
import unnamed.InterstitialVideoHolder;

/**
 * Forwards Mintegral interstitial-video callbacks to the MintegralAdapter's result methods,
 * along with the request state captured at construction.
 */
class MintegralVideoListener implements InterstitialVideoListener {
    final MintegralAdapter owner;
    final AdContext adContext;
    final AdConfig adConfig;
    final String adId;
    /**
     * Request start time, passed unchanged to both onAdLoaded and onAdFailed.
     */
    final long startTime;
    final AdResultCallback resultCallback;
    final AdInfoHolder adInfo;
    final InterstitialVideoHolder videoHolder;
    final String[] adIds;
    final int index;
    final AdLoader.LoadCallback callback;

    MintegralVideoListener(MintegralAdapter owner, AdContext adContext, AdConfig adConfig, String adId, long startTime,
                                          AdResultCallback resultCallback,
                                          AdInfoHolder adInfo, InterstitialVideoHolder videoHolder, String[] adIds,
                                          int index, AdLoader.LoadCallback callback) {
        this.owner = owner;
        this.adContext = adContext;
        this.adConfig = adConfig;
        this.adId = adId;
        this.startTime = startTime;
        this.resultCallback = resultCallback;
        this.adInfo = adInfo;
        this.videoHolder = videoHolder;
        this.adIds = adIds;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onLoadSuccess(String placementId) {
        // do nothing here
    }

    @Override
    public void onVideoLoadSuccess(String placementId) {
        // Loaded is reported only here, not in onLoadSuccess, so the owner hears of the ad once
        // the video itself has loaded.
        owner.onAdLoaded(adContext, this.adConfig.getStyle(), this.adId, null,
                this.startTime, this.resultCallback,
                this.adInfo, this.videoHolder, this.adConfig,
                this.adIds, this.index, this.callback);
    }

    @Override
    public void onVideoLoadFail(String placementId) {
        // "" + placementId turns a null placement id into the text "null" rather than passing null
        // as the error.
        owner.onAdFailed(adContext, adConfig.getStyle(), adId, null
                , startTime
                , "" + placementId, adIds
                , index, adConfig, adInfo, callback, resultCallback);
    }

    @Override
    public void onAdShow() {
        owner.onAdShowed(adContext, adInfo, adConfig.getStyle(), adId, null, callback, videoHolder);
    }

    @Override
    public void onAdClose(boolean isCompleteView) {
        // isCompleteView is dropped, so a close is reported the same way whether or not the video
        // was watched to the end.
        owner.onAdClosed(adContext, adInfo, adConfig.getStyle(), adId, null, callback, videoHolder);
    }

    /**
     * Show failures are not forwarded to the owner.
     */
    @Override
    public void onShowFail(String errorMsg) {
    }

    @Override
    public void onVideoAdClicked(String placementId) {
        owner.onAdClicked(adContext, adInfo, adConfig.getStyle(), adId, null, callback, videoHolder);
    }

    @Override
    public void onVideoComplete(String placementId) {

    }

    @Override
    public void onEndcardShow(String placementId) {

    }
}
