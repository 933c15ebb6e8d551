package unnamed;

/**
 * Allows a rewarded slot once the interval has passed since any rewarded slot last showed.
 */
public class CommonIntervalFilter extends AdFilter {
    public CommonIntervalFilter(AdFilter next, AdShowContext context, boolean needReset) {
        super(next, context, needReset);
    }

    @Override
    protected boolean accept() {
        return System.currentTimeMillis() - getLastShowTime("reward") >= context.getIntervalMillis();
    }
}
