// Stand-in for the Mintegral SDK: present so the adapter's class probe (Class.forName) finds the
// SDK; the stand-in handlers in .out and .interstitialvideo.out load nothing and report no fill.
package com.mintegral.msdk;

public final class MIntegralSDK {

    private MIntegralSDK() {
    }
}
