package unnamed;

/**
 * Base of the ad views kept in an activity's store; released by dismissing them.
 */
public abstract class BaseAdDialog implements ResourceEntry {

    public abstract void dismiss();

    @Override
    public void initAds() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void releaseAds() {
        dismiss();
    }
}
