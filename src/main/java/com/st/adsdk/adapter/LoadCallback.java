/*
 * A Runnable for one ad id's load deadline. When run, it sends a failed event with reason
 * "timeout", logs through the owner, then ends the load by passing a null result to the listener.
 */
package com.st.adsdk.adapter;

import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdEventTracker;
import unnamed.AdLoader;
import unnamed.AdResultCallback;

/**
 * The timeout of one ad id's request: tracks the failure and ends the load without a result.
 */
class LoadCallback implements Runnable {
    final BaseAdapter owner;
    final String adId;
    final AdConfig adConfig;
    final AdLoader.LoadCallback listener;
    final AdContext adContext;
    final AdResultCallback resultCallback;

    LoadCallback(BaseAdapter owner, String adId, AdConfig adConfig, AdLoader.LoadCallback listener, AdContext adContext, AdResultCallback resultCallback) {
        this.owner = owner;
        this.adId = adId;
        this.adConfig = adConfig;
        this.listener = listener;
        this.adContext = adContext;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        // The elapsed value sent is the context's configured timeout, not a time measured from a
        // start.
        AdEventTracker.failed(adContext, adConfig.getStyle(), adId, null, adContext.getTimeout(), "timeout").send();
        owner.logAd("加载超时，adId=" + adId, adConfig.getStyle());
        listener.onLoadFinished(null);
    }
}
