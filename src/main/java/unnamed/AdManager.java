package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

public interface AdManager {

    /**
     * NetworkReceiver calls this only when connectivity actually flips, never twice in a row with
     * the same value.
     */
    void setOnline(boolean online);

    void showBanner(int placeId, BannerSlot slot);

    boolean isAdReady(int placeId);

    /**
     * Each show method returns a boolean, while the banner calls return nothing.
     */
    boolean showInterstitial(int placeId, Activity activity);

    boolean showInterstitialWithListener(int placeId, Activity activity, InterstitialCallback listener);

    boolean showDialogAd(int placeId, FragmentActivity activity);

    boolean showNativeAd(int placeId, ViewGroup parent);

    void hideBanner(int placeId, BannerSlot slot);

    void hideNativeAd(int placeId, ViewGroup parent);

}
