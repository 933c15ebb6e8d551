/*
 * Runs an Fb ad load on its own thread with a Looper. It prepares a Looper and starts an
 * AdResultCallback timeout on a Handler bound to that Looper. It then calls FbAdLoader.load with
 * that handler and blocks in Looper.loop, so work posted to the handler runs on this thread.
 */
package com.st.adsdk.adapter;

import android.os.Handler;
import android.os.Looper;

import com.snail.utilsdk.LogUtils;
import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdInfoHolder;
import unnamed.AdResultCallback;
import unnamed.FbConfig;

class FbAdInfoLoader implements Runnable {
    final FbAdLoader owner;
    final int mId;
    final AdConfig adConfig;
    final AdContext adContext;
    final AdLoader.LoadCallback callback;
    final String[] adIds;

    FbAdInfoLoader(FbAdLoader owner, int mId, AdConfig adConfig, AdContext adContext, AdLoader.LoadCallback callback, String[] adIds) {
        this.owner = owner;
        this.mId = mId;
        this.adConfig = adConfig;
        this.adContext = adContext;
        this.callback = callback;
        this.adIds = adIds;
    }

    @Override
    public void run() {
        try {
            // Looper.prepare throws if this thread already has a Looper; the error is only logged,
            // and the Handler below uses the existing Looper.
            Looper.prepare();
        } catch (Exception e) {
            if (LogUtils.isDebug()) {
                LogUtils.logError("Ad_SDK", "["+"mId:"+mId, "]loadFbAdInfo:looper error:", e.getMessage());
            }
        }
        Handler handler = new Handler(Looper.myLooper());
        AdResultCallback resultCallback = new AdResultCallback(adConfig.getStyle());
        FbConfig fbConfig = adContext.getFbConfig();
        // Without an FbConfig the timeout is 30 * 1000 = 30000.
        long timeout = (fbConfig != null) ? fbConfig.timeout : 30 * 1000;
        FbTimeoutListener timeoutListener = new FbTimeoutListener(this, resultCallback);
        resultCallback.start(timeout, timeoutListener, handler);
        owner.load(adContext, adIds, -1, adConfig, new AdInfoHolder(), handler, resultCallback, callback);
        try {
            // Blocks this thread until its Looper quits, so run() returns only after that.
            Looper.loop();
        } catch (Exception e) {
            if (LogUtils.isDebug()) {
                LogUtils.logError("Ad_SDK", "["+"mId:"+mId, "]loadFbAdInfo:Looper.loop() error:", e.getMessage());
            }
        }
    }
}
