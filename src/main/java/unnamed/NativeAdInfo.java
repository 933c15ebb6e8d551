package unnamed;

import com.mopub.nativeads.MoPubAdRenderer;

/**
 * The MoPub native ad unit and the renderer its ads are drawn with.
 */
public class NativeAdInfo {
    public String adUnitId;
    public MoPubAdRenderer renderer;
}
