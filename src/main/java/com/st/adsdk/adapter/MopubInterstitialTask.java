/*
 * Runnable that builds and loads a MoPub interstitial for one ad id, using the shared NActivity
 * instance as its Activity. If there is no NActivity, or the MoPubInterstitial constructor throws,
 * it ends the request with a null result through the LoadCallback. That ending is guarded by
 * resultCallback.isDone, so it happens at most once. Otherwise it sets keywords from
 * InterstitialInfo, attaches a MopubListener that holds this task, starts the load and sends a
 * requested event.
 */
package com.st.adsdk.adapter;

import com.mopub.mobileads.MoPubInterstitial;
import com.snail.utilsdk.LogUtils;
import com.st.adsdk.AdContext;
import com.st.adsdk.AdStyle;
import com.st.adsdk.NActivity;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdEventTracker;
import unnamed.AdInfoHolder;
import unnamed.AdResultCallback;
import unnamed.InterstitialInfo;

class MopubInterstitialTask implements Runnable {
    final MopubRequest outer;
    final AdConfig adConfig;
    final AdLoader.LoadCallback callback;
    final AdResultCallback resultCallback;
    final AdContext adContext;
    final String adId;
    final long startTime;
    final AdInfoHolder adInfo;

    MopubInterstitialTask(MopubRequest outer, AdConfig adConfig, AdLoader.LoadCallback callback, AdResultCallback resultCallback, AdContext adContext, String adId, long startTime, AdInfoHolder adInfo) {
        this.outer = outer;
        this.adConfig = adConfig;
        this.callback = callback;
        this.resultCallback = resultCallback;
        this.adContext = adContext;
        this.adId = adId;
        this.startTime = startTime;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        NActivity activity = NActivity.getInstance();
        LogUtils.logInfo("Ad_SDK", "["+"mId:"+adConfig.getModuleId(), "]requestMopubFull check activity:" + activity);
        // Without NActivity the request ends at once, unless it was finished already: a null
        // result, then finish.
        if (null == activity) {
            if (LogUtils.isDebug()) {
                LogUtils.logWarn("Ad_SDK", "["+"mId:"+adConfig.getModuleId(), "]requestMopubFull( fail InterstitialAd needs Activity!)");
            }
            if (!resultCallback.isDone()) {
                callback.onLoadFinished(null);
                resultCallback.finish();
            }
            return;
        }
        InterstitialInfo interstitialInfo = adContext.getInterstitialInfo();
        // Keywords stay null when the context has no InterstitialInfo.
        String keywords = null != interstitialInfo ? interstitialInfo.keywords : null;

        MoPubInterstitial interstitial = null;
        // Throwable is caught, so errors such as a missing MoPub class leave interstitial null and
        // take the failure branch below.
        try {
            interstitial = new MoPubInterstitial(activity, adId);
        } catch (Throwable e) {
            if (LogUtils.isDebug()) {
                LogUtils.logException("Ad_SDK", "["+"mId:"+adConfig.getModuleId()+"]requestMopubFull(Throwable):", e);
            }
        }
        if (null == interstitial) {
            if (LogUtils.isDebug()) {
                LogUtils.logWarn("Ad_SDK", "["+"mId:"+adConfig.getModuleId(), "]requestMopubFull(MoPubInterstitial Failed to load Ad)");
            }
            if (!resultCallback.isDone()) {
                // Here finish runs before onLoadFinished, the reverse of the order on the
                // no-activity path above.
                resultCallback.finish();
                callback.onLoadFinished(null);
            }
        } else {
            interstitial.setKeywords(keywords);
            // The listener is given this task, so it can reach the captured config, callbacks, ad
            // id and start time.
            interstitial.setInterstitialAdListener(new MopubListener(this));
            interstitial.load();
            // The requested event is sent after load() is called, and always with style
            // mopub_interstitial, whatever the config's style.
            AdEventTracker.requested(adContext, AdStyle.mopub_interstitial, adId, null).send();
        }
    }
}
