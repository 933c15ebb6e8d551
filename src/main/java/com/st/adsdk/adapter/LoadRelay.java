/*
 * The base for network load listeners. It captures one load's parameters once, at construction.
 * Subclasses then call loaded or failed, so every network reports through the same BaseAdapter
 * onAdLoaded and onAdFailed calls with the same captured values.
 */
package com.st.adsdk.adapter;

import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;

/**
 * What a network's load listener hands back to its adapter: the load it belongs to, reported as
 * loaded with the ad's holder or as failed with the network's reason.
 */
abstract class LoadRelay {
    final BaseAdapter adapter;
    final AdContext adContext;
    final AdConfig adConfig;
    final String adId;
    final long startTime;
    final AdResultCallback resultCallback;
    final AdInfoHolder result;
    /**
     * The ad id list and this attempt's position in it. They are not read here, only passed on
     * unchanged to both adapter handlers.
     */
    final String[] adIds;
    final int index;
    final AdLoader.LoadCallback callback;

    LoadRelay(BaseAdapter adapter, AdContext adContext, AdConfig adConfig, String adId, long startTime,
              AdResultCallback resultCallback, AdInfoHolder result, String[] adIds, int index,
              AdLoader.LoadCallback callback) {
        this.adapter = adapter;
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

    /**
     * The ad is whatever the subclass chooses, such as a network holder or a controller. The start
     * time and the other captured values go along unchanged.
     */
    void loaded(Object ad) {
        adapter.onAdLoaded(adContext, adConfig.getStyle(), adId, null, startTime, resultCallback, result, ad, adConfig, adIds, index, callback);
    }

    /**
     * The reason is already a String; callers turn network codes or messages into text before
     * calling.
     */
    void failed(String reason) {
        adapter.onAdFailed(adContext, adConfig.getStyle(), adId, null, startTime, reason, adIds, index, adConfig, result, callback, resultCallback);
    }
}
