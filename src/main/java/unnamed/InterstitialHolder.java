/*
 * Holds an interstitial from one of two networks. show() uses the AppLovin dialog when set,
 * rendering the ad field, which is assigned apart from the constructor; otherwise it calls the
 * Mintegral handler, which must then be set.
 */
package unnamed;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.mintegral.msdk.out.MTGInterstitialHandler;

/**
 * A loaded interstitial: an AppLovin dialog with its ad, or a Mintegral handler.
 */
public class InterstitialHolder {
    public AppLovinInterstitialAdDialog dialog;
    public MTGInterstitialHandler handler;
    public AppLovinAd ad;

    public InterstitialHolder(AppLovinInterstitialAdDialog dialog) {
        this.dialog = dialog;
    }

    public InterstitialHolder(MTGInterstitialHandler handler) {
        this.handler = handler;
    }

    public void show() {
        if (dialog != null) {
            dialog.showAndRender(ad);
        } else {
            handler.show();
        }
    }
}
