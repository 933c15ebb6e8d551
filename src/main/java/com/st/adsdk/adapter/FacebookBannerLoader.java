/*
 * Loads one Facebook banner for the id at index in adIds. On either outcome it hands control back
 * to FbAdLoader.load with the same index, so the chain moves on to the next id. A filled banner is
 * added to the shared result under its id; a failure is logged and its ad destroyed. Clicks and
 * impressions are forwarded to the load callback.
 */
package com.st.adsdk.adapter;

import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.st.adsdk.AdContext;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdEventTracker;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;

/**
 * Loads one Facebook banner id; a filled banner is kept, then the next id is tried.
 */
class FacebookBannerLoader implements AdListener {
    final FbAdLoader owner;
    final AdContext adContext;
    final String adId;
    final String[] adIds;
    final int index;
    final AdConfig adConfig;
    final AdInfoHolder result;
    final Handler handler;
    final AdResultCallback resultCallback;
    final AdLoader.LoadCallback callback;
    private long startTime;

    FacebookBannerLoader(FbAdLoader owner, AdContext adContext, String adId, String[] adIds, int index, AdConfig adConfig,
                         AdInfoHolder result, Handler handler, AdResultCallback resultCallback,
                         AdLoader.LoadCallback callback) {
        this.owner = owner;
        this.adContext = adContext;
        this.adId = adId;
        this.adIds = adIds;
        this.index = index;
        this.adConfig = adConfig;
        this.result = result;
        this.handler = handler;
        this.resultCallback = resultCallback;
        this.callback = callback;
    }

    void load() {
        // Without a configured Facebook size, the standard 50-dp-high banner is requested.
        AdSize size = adConfig.facebookSize != null ? adConfig.facebookSize : AdSize.BANNER_HEIGHT_50;
        AdView adView = new AdView(adContext.getContext(), adId, size);
        adView.setAdListener(this);
        // Taken just before the load task is posted, so the elapsed time in the loaded and failed
        // events covers waiting on the handler as well as the request.
        startTime = System.currentTimeMillis();
        // The view and its size are handed to BannerLoadTask on the handler's thread.
        handler.post(new BannerLoadTask(this, adView, size));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdEventTracker.loaded(adContext, adConfig.getStyle(), adId, adConfig.facebookSize, System.currentTimeMillis() - startTime).send();
        List<Object> ads = new ArrayList<>();
        ads.add(ad);
        result.addEntries(adId, ads);
        result.init(adContext, adConfig, adConfig.facebookSize);
        // index is passed as is because load adds one itself. For example, with three ids, index 2
        // leads to next 3, and the load finishes with the collected result.
        owner.load(adContext, adIds, index, adConfig, result, handler, resultCallback, callback);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdEventTracker.failed(adContext, adConfig.getStyle(), adId, adConfig.facebookSize, System.currentTimeMillis() - startTime,
                adError.getErrorCode() + ":" + adError.getErrorMessage()).send();
        // Destroyed because a failed banner is not kept in the result.
        ad.destroy();
        owner.load(adContext, adIds, index, adConfig, result, handler, resultCallback, callback);
    }

    @Override
    public void onAdClicked(Ad ad) {
        callback.onAdClicked(ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        callback.onAdShowed(ad);
    }
}
