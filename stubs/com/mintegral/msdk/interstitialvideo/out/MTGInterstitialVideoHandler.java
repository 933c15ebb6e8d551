// Stand-in for the Mintegral SDK: no network. load() reports no fill (onVideoLoadFail), show()
// reports that no ad is loaded (onShowFail), both asynchronously on the main Looper.
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.out.MTGInterstitialHandler;

public class MTGInterstitialVideoHandler {

    private InterstitialVideoListener listener;

    /** The activity is not kept: the stand-in shows nothing. */
    public MTGInterstitialVideoHandler(Activity activity, String unitId) {
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialVideoListener current = listener;
                if (current != null) {
                    current.onVideoLoadFail(MTGInterstitialHandler.NO_FILL);
                }
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialVideoListener current = listener;
                if (current != null) {
                    current.onShowFail("no ad loaded");
                }
            }
        });
    }
}
