package unnamed;

/**
 * Allows the slot while it has been shown fewer times than the limit (counted per day with reset).
 */
public class ShowCountFilter extends AdFilter {
    public ShowCountFilter(AdFilter next, AdShowContext context, boolean needReset) {
        super(next, context, needReset);
    }

    @Override
    protected boolean accept() {
        return getCount("show", position, needReset) < context.getShowLimit();
    }
}
