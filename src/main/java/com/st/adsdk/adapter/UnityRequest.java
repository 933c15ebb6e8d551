/*
 * Unity Ads adapter for rewarded and interstitial video. showRewardedVideo needs an Activity
 * context. If Unity is initialized and the placement is ready, it reports loaded at once;
 * otherwise it initializes Unity with the game id, or fails when there is no game id.
 * showInterstitial first makes sure NActivity is running: it registers a receiver, starts
 * NActivity and, off the main thread, waits on requestThread for the start broadcast or the 4000
 * ms timeout task, then posts MainPostTask to the main thread. requestThread, started, receiver
 * and timeoutTimer are shared between that wait, the receiver and the timer.
 */
package com.st.adsdk.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.snail.utilsdk.LogUtils;
import com.st.adsdk.AdContext;
import com.st.adsdk.NActivity;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdInfoHolder;
import unnamed.AdPlacement;
import unnamed.AdResultCallback;
import unnamed.UnityAdController;

public class UnityRequest extends BaseAdapter {
    static String sdkTag = "";
    private NActivityReceiver receiver;
    /**
     * Thread that called registerWaitReceiver; it is the monitor for wait and notify and is handed
     * to TimeoutTask.
     */
    Thread requestThread;
    /**
     * Created for each wait in scheduleTimeout and cancelled either by the waiting thread or by
     * the receiver.
     */
    private Timer timeoutTimer;
    /**
     * Set by the receiver under requestThread's monitor, so a start broadcast that comes before the
     * wait is not lost.
     */
    private boolean started;
    /**
     * Set true just before onAdLoaded or onAdFailed in showRewardedVideo; nothing in this class
     * sets it back to false.
     */
    boolean loadReported = false;

    @Override
    AdPlacement getPlacement(AdContext adContext) {
        return adContext.getAdPlacement();
    }

    @Override
    String getPlatformName() {
        return "unity";
    }

    @Override
    protected boolean isSdkAvailable(AdConfig adConfig) {
        // Only the two Unity video styles give a class to check, so any other style returns false.
        // For those styles, Class.forName throws when UnityAds is not on the classpath, and the
        // catch below also returns false.
        boolean hasSDK = true;
        List<String> sdkClsNames = new ArrayList<String>();
        try {
            // 视频、插屏视频
            if (adConfig.getStyle().isUnityRewardsVedio() || adConfig.getStyle().isUnityInterstitialVideo()) {
                sdkClsNames.add("com.unity3d.ads.UnityAds");
            }
            if (sdkClsNames.isEmpty()) {
                hasSDK = false;
                if (LogUtils.isDebug()) {
                    logAd("缺少UnitySdk", adConfig.getStyle());
                }
            } else {
                for (String sdkClsName : sdkClsNames) {
                    Class.forName(sdkClsName);
                }
            }
        } catch (Throwable e) {
            if (LogUtils.isDebug()) {
                logAd("缺少UnitySdk--error:" + e.toString(), adConfig.getStyle());
            }
            hasSDK = false;
        }
        return hasSDK;
    }

    @Override
    protected void showRewardedVideo(String[] adIds, AdConfig adConfig, AdInfoHolder adInfo, AdContext adContext
            , AdLoader.LoadCallback callback, int index, String placementId, long startTime, AdResultCallback resultCallback) {
        super.showRewardedVideo(adIds, adConfig, adInfo, adContext, callback, index, placementId, startTime, resultCallback);
        // Any context that is not an Activity ends the load with a null result, without calling
        // onAdFailed.
        Activity activity = adContext.getContext() instanceof Activity ? (Activity) adContext.getContext() : null;
        if (activity == null) {
            if (LogUtils.isDebug()) {
                logAd("缺少 Activity", adConfig.getStyle());
            }
            callback.onLoadFinished(null);
        } else {
            UnityAdController unityAdController = new UnityAdController(activity);
            UnityListener unityListener = new UnityListener(this, placementId, adConfig, unityAdController, adContext, startTime, resultCallback, adInfo, adIds, index, callback);
            if (UnityAds.isInitialized()) {
                UnityAds.setListener(unityListener);
                // When Unity is initialized but the placement is not ready, nothing is reported
                // here; the listener set just above receives later events.
                if (UnityAds.isReady(placementId)) {
                    loadReported = true;
                    unityAdController.setPlacementId(placementId);
                    onAdLoaded(adContext, adConfig.getStyle(), placementId, null, startTime
                            , resultCallback, adInfo, unityAdController, adConfig, adIds, index, callback);
                }
            } else {
                String gameId = adContext.getGameId();
                if (!TextUtils.isEmpty(gameId)) {
                    UnityAds.setListener(unityListener);
                    // unityListener is passed to initialize, so readiness and errors after init
                    // reach it; the last argument is Unity's test-mode flag, set false.
                    UnityAds.initialize(activity, gameId, unityListener, false);
                } else {
                    // loadReported is set on failure too, before onAdFailed runs, just as on the
                    // loaded path.
                    loadReported = true;
                    String error = "Unity init error, unityGameID is empty.";
                    onAdFailed(adContext, adConfig.getStyle(), placementId, null, startTime, error, adIds, index, adConfig, adInfo, callback, resultCallback);
                }
            }
        }
    }

    @Override
    protected void showInterstitial(String[] adIds, AdConfig adConfig, AdInfoHolder adInfo, AdContext adContext, AdLoader.LoadCallback callback, int index, String placementId, long startTime, AdResultCallback resultCallback) {
        super.showInterstitial(adIds, adConfig, adInfo, adContext, callback, index, placementId, startTime, resultCallback);
        // Only when NActivity is not running yet; otherwise the method goes straight to the
        // main-thread post.
        if (null == NActivity.getInstance()) {
            registerWaitReceiver(adContext.getContext());
            Intent intent = new Intent(adContext.getContext(), NActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that may not
            // be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adContext.getContext().startActivity(intent);
            // Off the main thread, block until NActivity has started or the timeout task runs
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                scheduleTimeout();
                // registerWaitReceiver above sets requestThread to this thread, so this branch
                // runs in the normal flow.
                if (null != this.requestThread) {
                    try {
                        synchronized (this.requestThread) {
                            // Tested under the monitor: a broadcast that set started before this
                            // point skips the wait, and one that comes later wakes it through
                            // notify.
                            if (!started) {
                                this.requestThread.wait();
                            }
                            // After a timeout the receiver is still registered and the timer's
                            // thread still runs.
                            this.timeoutTimer.cancel();
                            // The receiver unregisters itself when it runs, so this thread
                            // unregisters it only when started is still false after the wait.
                            if (!started) {
                                adContext.getContext().unregisterReceiver(this.receiver);
                                this.receiver = null;
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the request still continues to the
                        // main-thread post.
                        e.printStackTrace();
                    }
                }
            }
        }

        // The Unity request itself runs on the main thread through MainPostTask, whether or not
        // NActivity was waited for.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MainPostTask(this, adConfig, callback, resultCallback, placementId, adContext, startTime, adInfo, adIds, index));
    }

    private void registerWaitReceiver(Context context) {
        this.requestThread = Thread.currentThread();
        // Reset for each request so a start broadcast from an earlier request is not counted.
        started = false;
        receiver = new NActivityReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("wait.nactivity.start");
        // From Android 14 a receiver of the app's own broadcasts must be registered as not
        // exported, or registering throws.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public class NActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                LogUtils.logInfo("NActivity", "NActivityReceiver onReceive in UnityRequest");
                if (null != UnityRequest.this.requestThread) {
                    synchronized (UnityRequest.this.requestThread) {
                        UnityRequest.this.started = true;
                        // started is set before notify, so the woken thread sees true when it
                        // rechecks the flag.
                        UnityRequest.this.requestThread.notify();
                        if (null != UnityRequest.this.receiver) {
                            context.unregisterReceiver(UnityRequest.this.receiver);
                        }
                        if (null != UnityRequest.this.timeoutTimer) {
                            UnityRequest.this.timeoutTimer.cancel();
                        }
                    }
                }
            }
        }
    }

    private void scheduleTimeout() {
        this.timeoutTimer = new Timer();
        // Runs once, 4000 ms from now, with the waiting thread as its target.
        this.timeoutTimer.schedule(new TimeoutTask(this.requestThread), 4000L);
    }


}
