// Stand-in for the AppLovin SDK: no network. Every load reports no fill to its listener,
// asynchronously on the main Looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        reportNoFill(listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        reportNoFill(listener);
    }

    private static void reportNoFill(final AppLovinAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            }
        });
    }
}
