// Stand-in for the AppLovin SDK: no network. preload() reports no fill
// (AppLovinErrorCodes.NO_FILL) asynchronously on the main Looper; no ad is ever ready to show.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinIncentivizedInterstitial {

    private final String zoneId;
    private String userIdentifier;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * The sdk argument is ignored here; the real factory binds the interstitial to that SDK
     * instance, which it uses to load and show.
     */
    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(null);
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void preload(final AppLovinAdLoadListener listener) {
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

    /** Shows nothing and calls no listener: no ad is ever ready. */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        Log.w("AppLovinStandIn", "show: no rewarded ad ready (zone " + zoneId + ", user " + userIdentifier + ")");
    }
}
