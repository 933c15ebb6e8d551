// Stand-in for the Mintegral SDK: holder of the native ad callback interface.
package com.mintegral.msdk.out;

import java.util.List;

public final class NativeListener {

    private NativeListener() {
    }

    /** Native ad callbacks (the stand-in only reports failures). */
    public interface NativeAdListener {

        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String errorMsg);

        void onAdClick(Campaign campaign);
    }
}
