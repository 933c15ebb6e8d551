package com.st.adsdk.adapter;

import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdInfoHolder;

/**
 * Starts a fresh loading pass with a new AdInfoHolder and start position -1 through the owner's
 * loadNext.
 */
class AdRequestTask implements Runnable {
    final BaseAdapter owner;
    final String[] adIds;
    final AdConfig adConfig;
    final AdContext adSource;
    final AdLoader.LoadCallback callback;

    AdRequestTask(BaseAdapter owner, String[] adIds, AdConfig adConfig, AdContext adSource, AdLoader.LoadCallback callback) {
        this.owner = owner;
        this.adIds = adIds;
        this.adConfig = adConfig;
        this.adSource = adSource;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdInfoHolder adInfo = new AdInfoHolder();
        this.owner.loadNext(this.adIds, -1, this.adConfig, adInfo, this.adSource, callback);
    }
}
