/*
 * Pairs a loaded rewarded ad with the context it is shown in. Whatever the four listener fields
 * hold when show() runs is what the SDK receives, so callers assign them first.
 */
package unnamed;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * A loaded AppLovin rewarded ad and the listeners it is shown with.
 */
public class IncentivizedAdHolder {
    public final Context context;
    public final AppLovinIncentivizedInterstitial ad;
    public AppLovinAdRewardListener rewardListener;
    public AppLovinAdVideoPlaybackListener videoPlaybackListener;
    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;

    public IncentivizedAdHolder(Context context, AppLovinIncentivizedInterstitial ad) {
        this.context = context;
        this.ad = ad;
    }

    /**
     * A listener assigned after this call does not reach the ad being shown.
     */
    public void show() {
        ad.show(context, rewardListener, videoPlaybackListener, displayListener, clickListener);
    }
}
