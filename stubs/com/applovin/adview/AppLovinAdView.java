// Stand-in for the AppLovin SDK: no network. A plain FrameLayout whose loadNextAd() reports no fill
// (AppLovinErrorCodes.NO_FILL) asynchronously on the main Looper; it never shows an ad.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinErrorCodes;

public class AppLovinAdView extends FrameLayout {

    // Display and click listeners are kept but never called: no ad is ever shown.

    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private boolean destroyed;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener current when the result arrives gets it; a destroyed view reports nothing.
                AppLovinAdLoadListener listener = loadListener;
                if (!destroyed && listener != null) {
                    listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loadListener = null;
        displayListener = null;
        clickListener = null;
        removeAllViews();
    }
}
