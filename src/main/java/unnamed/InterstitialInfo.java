package unnamed;

/**
 * Targeting of a MoPub interstitial request.
 */
public class InterstitialInfo {
    public String keywords;
}
