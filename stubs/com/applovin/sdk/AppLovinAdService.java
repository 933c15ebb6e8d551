// Stand-in for the AppLovin SDK: no network. Every interstitial load is filled with a local
// placeholder ad (StandInAd), delivered asynchronously on the main Looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        reportPlaceholder(listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        reportPlaceholder(listener);
    }

    private static void reportPlaceholder(final AppLovinAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adReceived(new StandInAd());
            }
        });
    }

    /** The local placeholder ad of the stand-in. */
    static final class StandInAd implements AppLovinAd {
    }
}
