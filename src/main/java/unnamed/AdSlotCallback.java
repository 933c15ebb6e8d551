package unnamed;

/**
 * Listener of one ad position in the ad manager: loads, failures, shows, clicks, closes, rewards.
 */
public interface AdSlotCallback {

    default String getListenerTag() {
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    default void onAdLoaded(int id, AdWrapper wrapper, boolean preload, AdShowContext context) {
    }

    default void onAdLoadFailed(int id, String error, AdShowContext context) {
    }

    default void onAdShowed(AdWrapper wrapper) {
    }

    default void onAdClicked(AdShowContext context, AdWrapper wrapper) {
    }

    default void onAdDismissed(AdShowContext context, AdWrapper wrapper) {
    }

    default void onRewarded(RewardInfo rewardInfo) {
    }
}
