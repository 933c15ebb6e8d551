// Stand-in for the Mintegral SDK: no network. load() reports no fill to the NativeAdListener
// asynchronously on the main Looper.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MtgNativeHandler {

    private NativeListener.NativeAdListener listener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
    }

    /** The request properties for one ad unit: the id under "unit_id". */
    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeListener.NativeAdListener current = listener;
                if (current != null) {
                    current.onAdLoadError(MTGInterstitialHandler.NO_FILL);
                }
            }
        });
    }
}
