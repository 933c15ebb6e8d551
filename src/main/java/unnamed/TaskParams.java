package unnamed;

/**
 * Timing of the common upload task.
 */
public interface TaskParams {
    /**
     * Wait before a common upload on a network other than Wi-Fi, in ms.
     */
    long getDelay();

    /**
     * Above this many common rows the upload starts after 5 s.
     */
    int getThreshold();

    /**
     * Most rows in one common upload.
     */
    int getMaxCount();
}
