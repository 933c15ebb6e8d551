package unnamed;

/**
 * Allows the slot only while ads are not hidden by a purchase.
 */
public class PaidFilter extends AdFilter {
    public PaidFilter(AdFilter next) {
        super(next, null, false);
    }

    @Override
    protected boolean accept() {
        return !AdManagerImpl.getInstance().isAdsHidden();
    }
}
