/*
 * One controller per activity and ad position. initAds registers it with AdManagerImpl as that
 * position's callback and releaseAds removes it, so onAdShowed and onRewarded arrive only in
 * between. showAd shows the manager's wrapper for the position when one exists, the activity is
 * not finishing and AdController allows the config; when no wrapper exists, it requests a load
 * instead. Callbacks go to the AdListener set here or, when none is set, to the manager's.
 */
package unnamed;

import android.app.Activity;

import com.st.ad.adSdk.configure.AdModuleConfig;

/**
 * Shows a position's loaded full-screen ad in an activity when its filters allow, and otherwise
 * requests one; tells its listener of the shows and rewards (the ad manager tells of the close).
 */
public class InterstitialAdController extends BaseAdController implements AdSlotCallback {

    private AdModuleConfig config;
    private final Activity activity;
    private AdListener adListener;
    private RewardListener rewardListener;

    private InterstitialAdController(AdModuleConfig config, Activity activity) {
        this.config = config;
        this.activity = activity;
    }

    public static InterstitialAdController create(AdModuleConfig config, Activity activity, String appKey) {
        return new InterstitialAdController(config, activity);
    }

    public static String buildKey(int position) {
        return "interstitial-" + position;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public boolean showAd(AdModuleConfig config) {
        // Replacing the config also changes the position used by later shows, by getAdKey and by
        // releaseAds.
        this.config = config;
        return showAd();
    }

    /** Shows only while the show count is below showCount (all of them with 0 or less). */
    public boolean showAd(int showCount) {
        // With showCount 3 and a stored show count of 3 for this position, it returns false
        // without asking the manager for a wrapper.
        if (showCount > 0 && AdFilter.getCount("show", config.position, false) >= showCount) {
            return false;
        }
        return showAd();
    }

    public boolean showAd() {
        AdManagerImpl manager = AdManagerImpl.getInstance();
        AdWrapper wrapper = manager.getAdWrapper(config.position);
        if (wrapper != null && !activity.isFinishing() && AdController.isAllowed(config)) {
            // A wrapper already on screen counts as shown, so a repeated call returns true without
            // showing it again.
            if (wrapper.isShowing() || wrapper.show()) {
                return true;
            }
        }
        // A wrapper that exists but was blocked or failed to show triggers no new load request.
        if (wrapper == null) {
            AdController.loadAd(config);
        }
        return false;
    }

    private AdListener listener() {
        // Read on each callback, so a listener set or cleared later takes effect at the next
        // event.
        return adListener != null ? adListener : AdManagerImpl.getInstance().getAdListener();
    }

    @Override
    public void onAdShowed(AdWrapper wrapper) {
        if (listener() != null) {
            listener().onAdShown();
        }
    }

    @Override
    public void onRewarded(RewardInfo rewardInfo) {
        // Rewards failing isValid() are dropped.
        if (listener() != null && rewardInfo.isValid()) {
            listener().onAdReward(rewardInfo, false);
        }
    }

    @Override
    public String getAdKey() {
        // With position 5 the key is "interstitial-5", the same as buildKey(5).
        return buildKey(config.position);
    }

    @Override
    public void initAds() {
        AdManagerImpl.getInstance().addListener(config.position, this);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void releaseAds() {
        AdManagerImpl.getInstance().removeListener(config.position, this);
    }
}
