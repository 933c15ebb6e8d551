package com.st.adsdk.adapter;

import android.os.Looper;

import unnamed.AdResultCallback;

/**
 * The total timeout of a Facebook load: ends it without a result and stops its thread.
 */
class FbTimeoutListener implements Runnable {
    final FbAdInfoLoader owner;
    final AdResultCallback resultCallback;

    FbTimeoutListener(FbAdInfoLoader owner, AdResultCallback resultCallback) {
        this.owner = owner;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        owner.callback.onLoadFinished(null);
        Looper looper = Looper.myLooper();
        if (looper != null && looper != Looper.getMainLooper()) {
            looper.quit();
        }
    }
}
