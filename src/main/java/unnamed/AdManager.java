/*
 * Declares the ad operations callers use by placement id: showing and hiding banners and native
 * ads, checking readiness, and showing interstitial or dialog ads. Its static accessors all
 * delegate to AdManagerImpl.getInstance(), so every name yields the same object.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

public interface AdManager {

    void setOnline(boolean online);

    /** The app's one ad manager; the screens reach it under several names. */
    static AdManagerImpl getInstance() {
        return AdManagerImpl.getInstance();
    }

    static AdManagerImpl getAds() {
        return AdManagerImpl.getInstance();
    }

    static AdManagerImpl getConsent() {
        return AdManagerImpl.getInstance();
    }

    static AdManagerImpl getInterstitial() {
        return AdManagerImpl.getInstance();
    }

    /**
     * Writes the static field on AdManagerImpl directly, so no instance has to exist yet for the
     * flag to be set.
     */
    static void setPreloadEnabled(boolean enable) {
        AdManagerImpl.preloadEnabled = enable;
    }

    void showBanner(int placeId, AdSlotCallback slot);

    boolean isAdReady(int placeId);

    boolean showInterstitial(int placeId, Activity activity);

    boolean showInterstitialWithListener(int placeId, Activity activity, AdListener listener);

    boolean showDialogAd(int placeId, FragmentActivity activity);

    boolean showNativeAd(int placeId, ViewGroup parent);

    void hideBanner(int placeId, AdSlotCallback slot);

    void hideNativeAd(int placeId, ViewGroup parent);

}
