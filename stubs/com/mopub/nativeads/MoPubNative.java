// Stand-in for the MoPub SDK: no network. makeRequest() reports NativeErrorCode.NETWORK_NO_FILL
// to the MoPubNativeNetworkListener asynchronously on the main Looper.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {

    private MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    /** Ignored: no ad is ever rendered. */
    public void registerAdRenderer(MoPubAdRenderer renderer) {
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MoPubNativeNetworkListener current = listener;
                if (current != null) {
                    current.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    public interface MoPubNativeNetworkListener {

        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
