// Stand-in for the AppLovin SDK: no network. A native ad load reports no fill
// (AppLovinErrorCodes.NO_FILL) asynchronously on the main Looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

public final class AppLovinNativeAdService {

    AppLovinNativeAdService() {
    }

    public void loadNativeAds(int count, final AppLovinNativeAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdsFailedToLoad(AppLovinErrorCodes.NO_FILL);
            }
        });
    }
}
