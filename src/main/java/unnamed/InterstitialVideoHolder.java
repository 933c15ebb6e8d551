/*
 * Wraps a loaded Mintegral interstitial video handler; show() forwards straight to that handler to
 * display the video.
 */
package unnamed;

import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

/**
 * A loaded Mintegral interstitial video.
 */
public class InterstitialVideoHolder {
    public final MTGInterstitialVideoHandler handler;

    public InterstitialVideoHolder(MTGInterstitialVideoHandler handler) {
        this.handler = handler;
    }

    public void show() {
        handler.show();
    }
}
