package unnamed;

/**
 * Timing and batch sizes of the upload tasks (the default, as StatsEnvironment configures none).
 */
public class CacheConfig implements TaskParams {
    private final long uploadInterval;

    /**
     * uploadInterval: the longest wait of lazy rows, in ms.
     */
    public CacheConfig(long uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    /**
     * Wait before a common upload on Wi-Fi, in ms.
     */
    public long getWifiDelay() {
        return 30 * 1000L;
    }

    @Override
    public long getDelay() {
        return 60 * 1000L;
    }

    @Override
    public int getThreshold() {
        return 50;
    }

    @Override
    public int getMaxCount() {
        return 50;
    }

    /**
     * Above this many lazy rows the lazy upload starts after 5 s.
     */
    public int getMaxCacheCount() {
        return 100;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }

    /**
     * Most rows in one realtime or lazy upload.
     */
    public int getMaxUploadCount() {
        return 50;
    }
}
