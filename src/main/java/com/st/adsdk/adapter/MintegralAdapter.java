/*
 * Mintegral adapter: it refuses to load unless the style is a Mintegral one and the SDK entry
 * class can be loaded, and it turns the base interstitial and native hooks into Mintegral handler
 * loads. Each of these hooks first sends the base requested event, then builds a handler for the
 * unit id, wraps it in a holder, attaches a listener that is given this adapter with the chain
 * state (ids, index, start time, result callback, holder, listener) and starts the load. The
 * banner and rewarded hooks are not overridden, so those styles only send the requested event.
 */
package com.st.adsdk.adapter;

import android.app.Activity;
import android.content.Context;

import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.snail.utilsdk.LogUtils;
import com.st.adsdk.AdContext;
import com.st.adsdk.NActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdInfoHolder;
import unnamed.AdPlacement;
import unnamed.AdResultCallback;
import unnamed.InterstitialHolder;
import unnamed.InterstitialVideoHolder;
import unnamed.MintegralHolder;

public class MintegralAdapter extends BaseAdapter {
    // Checks that the Mintegral SDK classes are on the classpath
    @Override
    protected boolean isSdkAvailable(AdConfig adConfig) {
        // Holds at most one class name, added only for Mintegral styles; an empty list means the
        // style is not Mintegral, and the check returns false.
        List<String> list = new ArrayList<>();
        boolean available = false;
        try {
            if (adConfig.getStyle().isMtg()) {
                list.add("com.mintegral.msdk.MIntegralSDK");
            }
            if (list.isEmpty()) {
                if (LogUtils.isDebug()) {
                    super.logAd("缺少MTGSdk", adConfig.getStyle());
                }
            } else {
                for (String className : list) {
                    // Class.forName throws when the SDK is absent; catching Throwable turns that,
                    // linkage errors included, into false.
                    Class.forName(className);
                }
                available = true;
            }
            return available;
        } catch (Throwable e) {
            if (LogUtils.isDebug()) {
                super.logAd("缺少MTGSdk--error:" + e.toString(), adConfig.getStyle());
            }
            return false;
        }
    }

    @Override
    String getPlatformName() {
        // Stored in the base platform field and printed in every log line.
        return "mtg";
    }

    @Override
    AdPlacement getPlacement(AdContext adContext) {
        // This placement's timeout is what loadNext arms for each Mintegral attempt.
        return adContext.getMintegralPlacement();
    }

    @Override
    protected void showInterstitial(String[] adIds, AdConfig adConfig, AdInfoHolder adInfoHolder, AdContext adContext, AdLoader.LoadCallback listener, int index, String adId, long startTime, AdResultCallback adResultCallback) {
        super.showInterstitial(adIds, adConfig, adInfoHolder, adContext, listener, index, adId, startTime, adResultCallback);
        // Plain Mintegral interstitial styles use the preload handler; any other interstitial
        // style that reaches here goes to the interstitial video path.
        if (adConfig.getStyle().isMtgInterstitial()) {
            loadMtgInterstitial(adIds, adConfig, adInfoHolder, adContext, listener, index, adId, startTime, adResultCallback);
        } else {
            loadMtgInterstitialVideo(adIds, adConfig, adInfoHolder, adContext, listener, index, adId, startTime, adResultCallback);
        }
    }

    private void loadMtgInterstitial(String[] adIds, AdConfig adConfig, AdInfoHolder adInfoHolder, AdContext adContext, AdLoader.LoadCallback listener, int index, String adId, long startTime, AdResultCallback adResultCallback) {
        Context context = adContext.getContext();
        HashMap<String, Object> hashMap = new HashMap<>();
        // The unit id is passed under the unit_id key of the handler's property map.
        hashMap.put("unit_id", adId);
        MTGInterstitialHandler interstitialHandler = new MTGInterstitialHandler(context, hashMap);
        InterstitialHolder interstitialHolder = new InterstitialHolder(interstitialHandler);
        MtgInterstitialListener interstitialListener = new MtgInterstitialListener(this, adContext, adInfoHolder, adConfig, adId, listener, interstitialHolder, startTime, adResultCallback, adIds, index);
        // The listener is attached before preload starts, so callbacks from the load have a
        // receiver.
        interstitialHandler.setInterstitialListener(interstitialListener);
        interstitialHandler.preload();
    }

    private void loadMtgInterstitialVideo(String[] adIds, AdConfig adConfig, AdInfoHolder adInfoHolder, AdContext adContext, AdLoader.LoadCallback listener, int index, String adId, long startTime, AdResultCallback adResultCallback) {
        // The video handler needs an Activity; when the context is not one, the NActivity instance
        // is used instead.
        MTGInterstitialVideoHandler videoHandler = new MTGInterstitialVideoHandler(adContext.getContext() instanceof Activity ? (Activity) adContext.getContext() : NActivity.getInstance(), adId);
        InterstitialVideoHolder interstitialVideoHolder = new InterstitialVideoHolder(videoHandler);
        MintegralVideoListener mintegralVideoListener = new MintegralVideoListener(this, adContext, adConfig, adId, startTime, adResultCallback, adInfoHolder, interstitialVideoHolder, adIds, index, listener);
        videoHandler.setInterstitialVideoListener(mintegralVideoListener);
        videoHandler.load();
    }

    @Override
    protected void showNative(String[] adIds, AdConfig adConfig, AdInfoHolder adInfoHolder, AdContext adContext, AdLoader.LoadCallback listener, int index, String adId, long startTime, AdResultCallback adResultCallback) {
        super.showNative(adIds, adConfig, adInfoHolder, adContext, listener, index, adId, startTime, adResultCallback);
        // The native properties are built from the unit id alone.
        MtgNativeHandler mtgNativeHandler = new MtgNativeHandler(MtgNativeHandler.getNativeProperties(adId), adContext.getContext());
        MintegralHolder mintegralHolder = new MintegralHolder(mtgNativeHandler);
        MtgNativeListener nativeListener = new MtgNativeListener(this, mintegralHolder, adContext, adConfig, adId, startTime, adResultCallback, adInfoHolder, adIds, index, listener);
        mtgNativeHandler.setAdListener(nativeListener);
        mtgNativeHandler.load();
    }
}
