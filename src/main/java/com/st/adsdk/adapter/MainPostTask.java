/*
 * Prepares a Unity interstitial load on the main thread. It needs the running NActivity to build a
 * UnityAdController, then wraps that controller in a UnityListener and installs the listener on
 * UnityAds. After that it takes one of three paths: it checks readiness on an initialized SDK,
 * initializes the SDK with the context's game id, or fails the load when no game id is set. Every
 * failure goes through the owner's onAdFailed with the captured start time, id list and index.
 */
package com.st.adsdk.adapter;

import android.text.TextUtils;

import com.st.adsdk.AdContext;
import com.st.adsdk.NActivity;
import com.unity3d.ads.UnityAds;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;
import unnamed.UnityAdController;

/**
 * Loads a Unity interstitial video on the main thread with NActivity as its Activity.
 */
class MainPostTask implements Runnable {
    final UnityRequest owner;
    final AdConfig adConfig;
    final AdLoader.LoadCallback callback;
    final AdResultCallback resultCallback;
    final String placementId;
    final AdContext adContext;
    final long startTime;
    final AdInfoHolder result;
    final String[] adIds;
    final int index;

    MainPostTask(UnityRequest owner, AdConfig adConfig, AdLoader.LoadCallback callback, AdResultCallback resultCallback,
                 String placementId, AdContext adContext, long startTime, AdInfoHolder result, String[] adIds, int index) {
        this.owner = owner;
        this.adConfig = adConfig;
        this.callback = callback;
        this.resultCallback = resultCallback;
        this.placementId = placementId;
        this.adContext = adContext;
        this.startTime = startTime;
        this.result = result;
        this.adIds = adIds;
        this.index = index;
    }

    @Override
    public void run() {
        NActivity activity = NActivity.getInstance();
        // Without a started NActivity no controller can be built, so the load fails at once and
        // nothing is installed.
        if (activity == null) {
            owner.onAdFailed(adContext, adConfig.getStyle(), placementId, null, startTime, "NActivity not started", adIds, index, adConfig, result, callback, resultCallback);
            return;
        }
        UnityAdController controller = new UnityAdController(activity);
        UnityListener listener = new UnityListener(owner, placementId, adConfig, controller, adContext, startTime, resultCallback, result, adIds, index, callback);
        // The listener is set before the ready check and before the init call, so callbacks from
        // either path reach this load's listener.
        UnityAds.setListener(listener);
        if (UnityAds.isInitialized()) {
            // If the placement is already ready, the listener is told directly. If not, nothing is
            // reported here, and the load waits for a later onUnityAdsReady or error.
            if (UnityAds.isReady(placementId)) {
                listener.onUnityAdsReady(placementId);
            }
        } else if (!TextUtils.isEmpty(adContext.getGameId())) {
            // Initialization uses the same listener as its init listener; the false argument is
            // the SDK's test-mode flag.
            UnityAds.initialize(activity, adContext.getGameId(), listener, false);
        } else {
            owner.onAdFailed(adContext, adConfig.getStyle(), placementId, null, startTime, "Unity init error, unityGameID is empty.", adIds, index, adConfig, result, callback, resultCallback);
        }
    }
}
