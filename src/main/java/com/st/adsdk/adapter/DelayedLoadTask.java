/*
 * Captures the arguments of one MopubRequest load when it is built and, when run, forwards them
 * unchanged to launchAndLoad. As a Runnable, it lets the load be handed to a thread or scheduler
 * and started later.
 */
package com.st.adsdk.adapter;

import com.st.adsdk.AdContext;
import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdResultCallback;

class DelayedLoadTask implements Runnable {

    final MopubRequest loader;

    final AdLoader.LoadCallback callback;

    final AdContext context;

    final AdConfig config;

    final String adUnitId;

    final long startTime;

    final AdResultCallback resultCallback;

    DelayedLoadTask(final MopubRequest loader, final AdLoader.LoadCallback callback, final AdContext context, final AdConfig config, final String adUnitId, final long startTime, final AdResultCallback resultCallback) {
        this.loader = loader;
        this.callback = callback;
        this.context = context;
        this.config = config;
        this.adUnitId = adUnitId;
        this.startTime = startTime;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        // All fields are final, so the values passed at construction are exactly the ones used
        // here.
        loader.launchAndLoad(callback, context, config, adUnitId, startTime, resultCallback);
    }

}
