/*
 * A Runnable for a MoPub load deadline. It logs a warning under MopubRequest's tag with the mId
 * and ad id, then ends the load by passing a null result to the callback.
 */
package com.st.adsdk.adapter;

import com.snail.utilsdk.LogUtils;
import com.st.adsdk.AdContext;

import unnamed.AdLoader;
import unnamed.AdResultCallback;

/**
 * The timeout of a MoPub request: ends the load without a result.
 */
class PlacementLoadCallback implements Runnable {
    final MopubRequest owner;
    final int mId;
    final String adId;
    final AdLoader.LoadCallback callback;
    final AdContext adContext;
    final AdResultCallback resultCallback;

    PlacementLoadCallback(MopubRequest owner, int mId, String adId, AdLoader.LoadCallback callback, AdContext adContext,
                          AdResultCallback resultCallback) {
        this.owner = owner;
        this.mId = mId;
        this.adId = adId;
        this.callback = callback;
        this.adContext = adContext;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        // The tag is followed by two separate strings that together form the message.
        LogUtils.w(MopubRequest.TAG, "[mId:" + mId, "]MoPub load timeout, adId=" + adId);
        callback.onLoadFinished(null);
    }
}
