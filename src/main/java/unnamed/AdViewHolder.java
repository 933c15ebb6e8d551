/*
 * Pairs an AppLovin ad view with the ad shown in it; destroy() releases the view.
 */
package unnamed;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;

public class AdViewHolder {
    public AppLovinAdView adView;
    public AppLovinAd ad;

    public AdViewHolder(AppLovinAdView adView) {
        this.adView = adView;
    }

    public void destroy() {
        adView.destroy();
    }

}
