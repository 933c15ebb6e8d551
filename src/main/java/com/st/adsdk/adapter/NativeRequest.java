/*
 * Starts a MoPub native request and also acts as that request's listener. run builds a MoPubNative
 * for the key with this object as listener, registers the renderer and sends the request.
 * onNativeLoad and onNativeFail each send a tracking event timed from startTime. They then use the
 * shared AdResultCallback so only the first outcome ends the load. A successful ad is stored in
 * the result holder under the key.
 */
package com.st.adsdk.adapter;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.st.adsdk.AdContext;
import com.st.adsdk.AdStyle;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdEventTracker;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;
import unnamed.NativeAdInfo;

/**
 * Requests a MoPub native ad drawn with the given renderer; the result is reported once.
 */
class NativeRequest implements Runnable, MoPubNative.MoPubNativeNetworkListener {
    final MopubRequest owner;
    final NativeAdInfo info;
    final AdContext adContext;
    final String key;
    final long startTime;
    final AdResultCallback resultCallback;
    final AdInfoHolder result;
    final AdConfig adConfig;
    final AdLoader.LoadCallback callback;
    final MoPubAdRenderer renderer;
    final String mopubId;

    NativeRequest(MopubRequest owner, NativeAdInfo info, AdContext adContext, String key, long startTime,
                  AdResultCallback resultCallback, AdInfoHolder result, AdConfig adConfig,
                  AdLoader.LoadCallback callback, MoPubAdRenderer renderer, String mopubId) {
        this.owner = owner;
        this.info = info;
        this.adContext = adContext;
        this.key = key;
        this.startTime = startTime;
        this.resultCallback = resultCallback;
        this.result = result;
        this.adConfig = adConfig;
        this.callback = callback;
        this.renderer = renderer;
        this.mopubId = mopubId;
    }

    @Override
    public void run() {
        MoPubNative request = new MoPubNative(adContext.getContext(), key, this);
        // The renderer is registered before makeRequest, so it is in place when the request runs.
        request.registerAdRenderer(renderer);
        request.makeRequest();
        // No start time is taken here; elapsed times reported later count from the startTime given
        // by the caller.
        AdEventTracker.requested(adContext, AdStyle.mopub_native, key, null).send();
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        AdEventTracker.loaded(adContext, AdStyle.mopub_native, key, null, System.currentTimeMillis() - startTime).send();
        // A native ad that arrives after the result is already done is destroyed and not reported.
        if (resultCallback.isDone()) {
            nativeAd.destroy();
            return;
        }
        // Marking the result done before storing means a later load or failure skips reporting,
        // though its tracking event is still sent.
        resultCallback.finish();
        List<Object> ads = new ArrayList<>();
        ads.add(nativeAd);
        result.addEntries(key, ads);
        result.init(adContext, adConfig, null);
        callback.onLoadFinished(result);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        AdEventTracker.failed(adContext, AdStyle.mopub_native, key, null, System.currentTimeMillis() - startTime,
                "mopub_error:" + errorCode).send();
        // A failure ends the load only if nothing has ended it yet; the failed event is sent
        // either way.
        if (!resultCallback.isDone()) {
            resultCallback.finish();
            callback.onLoadFinished(null);
        }
    }
}
