/*
 * Runnable that starts a load by calling BaseAdapter.loadNext with index -1, a new AdInfoHolder
 * created on each run, and the ids, config, context and callback captured when the task was built.
 */
package com.st.adsdk.adapter;

import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdInfoHolder;

class AdRequestTask implements Runnable {
    final BaseAdapter owner;
    final String[] adIds;
    final AdConfig adConfig;
    final AdContext adContext;
    final AdLoader.LoadCallback callback;

    AdRequestTask(BaseAdapter owner, String[] adIds, AdConfig adConfig, AdContext adContext, AdLoader.LoadCallback callback) {
        this.owner = owner;
        this.adIds = adIds;
        this.adConfig = adConfig;
        this.adContext = adContext;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdInfoHolder adInfo = new AdInfoHolder();
        this.owner.loadNext(this.adIds, -1, this.adConfig, adInfo, this.adContext, callback);
    }
}
