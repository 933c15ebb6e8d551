package unnamed;

/**
 * Told when a rewarded slot has to show its loading dialog.
 */
public interface RewardListener {
    void onShowLoading();
}
