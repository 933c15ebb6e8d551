/*
 * Listens to one MopubInterstitialTask and reads all load state from that task. Every callback
 * first sends a tracking event whose elapsed time comes from the task's start time or its ad info.
 * Load success and failure both check and then finish the shared result callback, so only the
 * first outcome reaches the load callback. Show, click and close events are forwarded with the
 * interstitial as the ad.
 */
package com.st.adsdk.adapter;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.st.adsdk.AdStyle;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdEventTracker;

/**
 * Relays a MoPub interstitial's load and events; the load result is reported once.
 */
class MopubListener implements MoPubInterstitial.InterstitialAdListener {
    final MopubInterstitialTask task;

    MopubListener(MopubInterstitialTask task) {
        this.task = task;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        AdEventTracker.loaded(task.adContext, AdStyle.mopub_interstitial, task.adId, null,
                System.currentTimeMillis() - task.startTime).send();
        // An interstitial that loads after the result is already done is destroyed, not stored;
        // its loaded event was still sent.
        if (task.resultCallback.isDone()) {
            interstitial.destroy();
            return;
        }
        // Finishing the result before storing and reporting means any later load or failure
        // callback sees isDone and stops.
        task.resultCallback.finish();
        List<Object> ads = new ArrayList<>();
        ads.add(interstitial);
        task.adInfo.addEntries(task.adId, ads);
        // The interstitial is added under the ad id before init. The filled holder then becomes
        // the load result.
        task.adInfo.init(task.adContext, task.adConfig, null);
        task.callback.onLoadFinished(task.adInfo);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        AdEventTracker.failed(task.adContext, AdStyle.mopub_interstitial, task.adId, null,
                System.currentTimeMillis() - task.startTime, "mopub_error:" + errorCode).send();
        // A failed interstitial is destroyed in every case, whether or not the result was already
        // done.
        interstitial.destroy();
        if (!task.resultCallback.isDone()) {
            task.resultCallback.finish();
            task.callback.onLoadFinished(null);
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        AdEventTracker.showed(task.adContext, AdStyle.mopub_interstitial, task.adId, null,
                task.adInfo.getShowElapsed(interstitial)).send();
        task.callback.onAdShowed(interstitial);
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        AdEventTracker.clicked(task.adContext, AdStyle.mopub_interstitial, task.adId, null,
                task.adInfo.getClickElapsed(interstitial)).send();
        task.callback.onAdClicked(interstitial);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        AdEventTracker.closed(task.adContext, AdStyle.mopub_interstitial, task.adId, null,
                task.adInfo.getCloseElapsed(interstitial)).send();
        task.callback.onAdClosed(interstitial);
    }
}
