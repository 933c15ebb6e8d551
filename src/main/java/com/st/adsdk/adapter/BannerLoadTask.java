/*
 * Runnable that starts a Facebook banner load on its view and then sends a requested event tagged
 * with the fb_banner style, the owner's ad id and this banner size.
 */
package com.st.adsdk.adapter;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.st.adsdk.AdStyle;

import unnamed.AdEventTracker;

class BannerLoadTask implements Runnable {
    final FacebookBannerLoader owner;
    final AdSize adSize;
    final AdView bannerView;

    BannerLoadTask(FacebookBannerLoader loader, AdView adView, AdSize size) {
        this.owner = loader;
        this.bannerView = adView;
        this.adSize = size;
    }

    @Override
    public void run() {
        this.bannerView.loadAd();
        AdEventTracker.requested(this.owner.adContext, AdStyle.fb_banner, this.owner.adId, this.adSize).send();
    }
}
