package com.st.adsdk;

import android.content.Context;

import com.applovin.sdk.AppLovinAdSize;

import unnamed.AdConfig;
import unnamed.AdPlacement;
import unnamed.AppLovinConfig;
import unnamed.FbConfig;
import unnamed.InterstitialInfo;
import unnamed.NativeAdInfo;

/**
 * The request context of one ad load: the Android context, the ad unit under load, the module and
 * position ids, the timeout and the per-network settings derived from them.
 */
public class AdContext {

    /** The ad unit description handed to an adapter. */
    public static class AdParams {
        public AdConfig config;
    }

    private final Context context;
    private final AdParams params = new AdParams();
    private final int moduleId;
    private final int adId;
    private final int timeout;
    private final int height;
    private final String gameId;

    public AdContext(Context context, AdConfig config, int moduleId, int adId, int timeout, int height, String gameId) {
        this.context = context;
        this.params.config = config;
        this.moduleId = moduleId;
        this.adId = adId;
        this.timeout = timeout;
        this.height = height;
        this.gameId = gameId;
    }

    public Context getContext() {
        return context;
    }

    public AdParams getAdParams() {
        return params;
    }

    public AdPlacement getAdPlacement() {
        return new AdPlacement(timeout);
    }

    public AdPlacement getMintegralPlacement() {
        return new AdPlacement(timeout);
    }

    public AppLovinConfig getAppLovinConfig() {
        return new AppLovinConfig(timeout, AppLovinAdSize.BANNER);
    }

    public FbConfig getFbConfig() {
        return new FbConfig(timeout);
    }

    /** No keywords are configured. */
    public InterstitialInfo getInterstitialInfo() {
        return null;
    }

    /** No native renderer is configured. */
    public NativeAdInfo getNativeInfo() {
        return null;
    }

    /** The Unity game id of the ad configuration. */
    public String getGameId() {
        return gameId;
    }

    /** The module id. */
    public int getModuleId() {
        return moduleId;
    }

    /** The ad position. */
    public int getAdId() {
        return adId;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getHeight() {
        return height;
    }
}
