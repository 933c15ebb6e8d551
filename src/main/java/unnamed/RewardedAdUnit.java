package unnamed;

/**
 * A MoPub rewarded video ad unit: the loaded ad object of a MoPub rewarded load.
 */
public class RewardedAdUnit {
    public final String adUnitId;

    public RewardedAdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
