// Stand-in for the MoPub SDK: a loaded native ad. The stand-in never loads one, so it never
// creates an instance.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class NativeAd {

    private final MoPubAdRenderer renderer;

    private NativeAd(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void destroy() {
    }
}
