package com.st.adsdk.adapter;

import android.os.Handler;
import android.os.Looper;

import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;

/**
 * Loads Facebook ads on a thread of their own (FbAdInfoLoader), trying each ad id in turn; only
 * banners are served.
 */
public class FbAdLoader {

    public void loadAd(AdLoader.LoadCallback callback) {
        AdContext adContext = callback.getAdContext();
        AdConfig adConfig = adContext != null ? adContext.getAdParams().config : null;
        if (adConfig == null || adConfig.getUnitIds() == null) {
            callback.onLoadFinished(null);
            return;
        }
        new Thread(new FbAdInfoLoader(this, adConfig.getModuleId(), adConfig, adContext, callback, adConfig.getUnitIds())).start();
    }

    /** Loads the id after index; past the last id the load ends with what was collected. */
    void load(AdContext adContext, String[] adIds, int index, AdConfig adConfig, AdInfoHolder result, Handler handler,
              AdResultCallback resultCallback, AdLoader.LoadCallback callback) {
        if (resultCallback.isDone()) {
            return;
        }
        int next = index + 1;
        if (next >= adIds.length) {
            resultCallback.finish();
            callback.onLoadFinished(result.isEmpty() ? null : result);
            Looper looper = handler.getLooper();
            if (looper != Looper.getMainLooper()) {
                looper.quit();
            }
            return;
        }
        if (adConfig.getStyle().isBannerAd()) {
            new FacebookBannerLoader(this, adContext, adIds[next], adIds, next, adConfig, result, handler, resultCallback, callback).load();
        } else {
            load(adContext, adIds, next, adConfig, result, handler, resultCallback, callback);
        }
    }
}
