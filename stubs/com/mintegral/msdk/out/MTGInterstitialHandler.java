// Stand-in for the Mintegral SDK: no network. preload() reports no fill, show() reports that no
// ad is loaded, both asynchronously on the main Looper.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class MTGInterstitialHandler {

    /** Message of the no-fill failure. */
    public static final String NO_FILL = "no fill";

    private InterstitialListener listener;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener current = listener;
                if (current != null) {
                    current.onInterstitialLoadFail(NO_FILL);
                }
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener current = listener;
                if (current != null) {
                    current.onInterstitialShowFail("no ad loaded");
                }
            }
        });
    }
}
