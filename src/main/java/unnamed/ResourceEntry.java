package unnamed;

/**
 * An ad part kept in an activity's store under its key; the store starts it when it is added,
 * pauses it with the activity and releases it when the activity is destroyed.
 */
public interface ResourceEntry {
    String getAdKey();

    void initAds();

    void onPause();

    void releaseAds();
}
