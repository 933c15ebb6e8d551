package unnamed;

/**
 * Told by a shown slot of what happens to its ad: shown, rewarded (forced when the reward is given
 * without an ad), closed.
 */
public interface AdListener {

    default void onAdShown() {
    }

    default void onAdReward(RewardInfo info, boolean forced) {
    }

    default void onAdClosed() {
    }

    default void onAdClosed(AdWrapper ad) {
        onAdClosed();
    }
}
