package com.st.adsdk.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

import com.st.adsdk.AdContext;
import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdInfoHolder;

/**
 * Click listener for AppLovin banners, interstitial dialogs, native and rewarded ads. It keeps the request state captured when the
 * interstitial was set up and hands it to the adapter on each click.
 */
class AppLovinClickHandler implements AppLovinAdClickListener {

    final AppLovinAdapter adapter;

    final AdContext context;

    final AdInfoHolder request;

    final AdConfig config;

    final String adUnitId;

    final AdLoader.LoadCallback callback;

    final Object holder;

    AppLovinClickHandler(final AppLovinAdapter adapter, final AdContext context, final AdInfoHolder request, final AdConfig config, final String adUnitId, final AdLoader.LoadCallback callback, final Object holder) {
        this.adapter = adapter;
        this.context = context;
        this.request = request;
        this.config = config;
        this.adUnitId = adUnitId;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void adClicked(final AppLovinAd ad) {
        // The style is read from the config when the click happens, not when the listener is
        // built. The fifth argument is always null here.
        adapter.onAdClicked(context, request, config.getStyle(), adUnitId, null, callback, holder);
    }

}
