/*
 * Forwards one interstitial request, with all its captured load parameters, to the owner's
 * showInterstitial when a worker thread runs it.
 */
package com.st.adsdk.adapter;

import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;

/**
 * Requests an interstitial on a worker thread (for the networks that block waiting for NActivity).
 */
class ShowTask implements Runnable {
    /**
     * The adapter whose showInterstitial performs the request; the task itself does no loading.
     */
    final BaseAdapter owner;
    final String[] adIds;
    final AdConfig adConfig;
    final AdInfoHolder adInfoHolder;
    final AdContext adContext;
    final AdLoader.LoadCallback listener;
    final int index;
    final String adId;
    final long startTime;
    final AdResultCallback resultCallback;

    ShowTask(BaseAdapter owner, String[] adIds, AdConfig adConfig, AdInfoHolder adInfoHolder, AdContext adContext,
             AdLoader.LoadCallback listener, int index, String adId, long startTime, AdResultCallback resultCallback) {
        this.owner = owner;
        this.adIds = adIds;
        this.adConfig = adConfig;
        this.adInfoHolder = adInfoHolder;
        this.adContext = adContext;
        this.listener = listener;
        this.index = index;
        this.adId = adId;
        this.startTime = startTime;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        // The fields are passed in constructor order, so any change to showInterstitial's
        // parameters has to be matched here and in the constructor.
        owner.showInterstitial(adIds, adConfig, adInfoHolder, adContext, listener, index, adId, startTime, resultCallback);
    }
}
