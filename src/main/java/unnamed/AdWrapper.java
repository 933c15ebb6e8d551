package unnamed;

import android.view.View;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.st.adsdk.AdStyle;

/**
 * One loaded ad of a position: its style code (type), the network's ad object (data) and whether
 * it is showing.
 */
public class AdWrapper {
    public int type;
    public Object data;
    public int position;
    AdStyle style;
    boolean showing;
    private boolean destroyed;

    /** Wraps the ad object a load produced; an AppLovin banner gets its own message type. */
    static AdWrapper create(int position, AdStyle style, Object ad) {
        AdWrapper wrapper = ad instanceof AdViewHolder ? new AdViewMessage() : new AdWrapper();
        if (!(wrapper instanceof AdViewMessage)) {
            wrapper.type = style.id;
        }
        wrapper.position = position;
        wrapper.style = style;
        wrapper.data = ad;
        return wrapper;
    }

    public Object getAd() {
        return data;
    }

    public void recycle() {
        showing = false;
    }

    /** Full-screen ads show themselves; banners and natives need a view to live in. */
    public boolean isDialogAd() {
        return style != null && (style.isInterstitial() || style.isRewardsVedioAd());
    }

    public boolean isFullScreen() {
        return isDialogAd();
    }

    public boolean isRewardable() {
        return style != null && style.isRewardsVedioAd();
    }

    public boolean isLoaded() {
        return !destroyed && data != null;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Shows a full-screen ad; false for ads that cannot show themselves. */
    public boolean show() {
        Object ad = getAd();
        if (!isLoaded()) {
            return false;
        }
        if (ad instanceof InterstitialHolder) {
            ((InterstitialHolder) ad).show();
        } else if (ad instanceof InterstitialVideoHolder) {
            ((InterstitialVideoHolder) ad).show();
        } else if (ad instanceof IncentivizedAdHolder) {
            ((IncentivizedAdHolder) ad).show();
        } else if (ad instanceof UnityAdController) {
            ((UnityAdController) ad).show();
        } else if (ad instanceof MoPubInterstitial) {
            ((MoPubInterstitial) ad).show();
        } else if (ad instanceof RewardedAdUnit) {
            MoPubRewardedVideos.showRewardedVideo(((RewardedAdUnit) ad).adUnitId);
        } else {
            return false;
        }
        showing = true;
        return true;
    }

    /** The view of a banner ad, or null. */
    public View getAdView() {
        Object ad = getAd();
        if (ad instanceof AdViewHolder) {
            return ((AdViewHolder) ad).adView;
        }
        return ad instanceof View ? (View) ad : null;
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            recycle();
        }
    }
}
