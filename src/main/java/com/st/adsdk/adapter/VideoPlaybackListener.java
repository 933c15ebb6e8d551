/*
 * Playback listener for AppLovin rewarded video that keeps the adapter but leaves both callbacks
 * empty. Playback start, percentViewed and fullyWatched are therefore discarded.
 */
package com.st.adsdk.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

class VideoPlaybackListener implements AppLovinAdVideoPlaybackListener {

    final AppLovinAdapter adapter;

    VideoPlaybackListener(final AppLovinAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {

    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {

    }
}
