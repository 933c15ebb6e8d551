package unnamed;

/**
 * Per-network placement settings of one load; only the timeout is used.
 */
public class AdPlacement {
    /** Used when no placement is known. */
    static final long DEFAULT_TIMEOUT = 30 * 1000;

    public final long timeout;

    public AdPlacement(long timeout) {
        this.timeout = timeout;
    }

    public static long getTimeout(AdPlacement placement) {
        return placement != null && placement.timeout > 0 ? placement.timeout : DEFAULT_TIMEOUT;
    }

    public static AdPlacement create(NativeAdInfo info) {
        return new AdPlacement(DEFAULT_TIMEOUT);
    }
}
