// Stand-in for the AppLovin SDK: no network. An interstitial dialog that shows nothing: loads go
// through AppLovinAdService (no fill), so no ad ever reaches showAndRender.
package com.applovin.adview;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public final class AppLovinInterstitialAdDialog {

    // Kept but never called: no ad is ever shown.
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    /** Shows nothing: the stand-in has no ad content to render. */
    public void showAndRender(AppLovinAd ad) {
        Log.w("AppLovinStandIn", "showAndRender: no ad to show");
    }
}
