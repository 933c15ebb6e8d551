// Stand-in for the MoPub SDK: a loaded native ad. The stand-in never loads one, so it never
// creates an instance.
package com.mopub.nativeads;


public final class NativeAd {

    private final MoPubAdRenderer renderer;

    private NativeAd(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void destroy() {
    }
}
