// Stand-in for the Unity Ads SDK: no network. initialize() cannot reach the ad service, so it
// reports INITIALIZE_FAILED and the SDK stays uninitialised; no placement is ever ready, and
// show() reports SHOW_ERROR. Callbacks go asynchronously on the main Looper to the listener set
// at that time.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static synchronized void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        setListener(unityAdsListener);
        reportError(UnityAdsError.INITIALIZE_FAILED, "no fill: no ad service in this build (game " + gameId + ")");
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        reportError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready");
    }

    private static synchronized IUnityAdsListener currentListener() {
        return listener;
    }

    private static void reportError(final UnityAdsError error, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IUnityAdsListener current = currentListener();
                if (current != null) {
                    current.onUnityAdsError(error, message);
                }
            }
        });
    }
}
