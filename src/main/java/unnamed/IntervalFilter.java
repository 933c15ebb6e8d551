package unnamed;

/**
 * Allows the slot once the interval has passed since its last show.
 */
public class IntervalFilter extends AdFilter {
    public IntervalFilter(AdFilter next, AdShowContext context, boolean needReset) {
        super(next, context, needReset);
    }

    @Override
    protected boolean accept() {
        return System.currentTimeMillis() - getLastShowTime(String.valueOf(position)) >= context.getIntervalMillis();
    }
}
