package unnamed;

/**
 * Allows the slot while its ads were clicked fewer times than the limit (per day with reset).
 */
public class TriggerFilter extends AdFilter {
    public TriggerFilter(AdFilter next, AdShowContext context, boolean needReset) {
        super(next, context, needReset);
    }

    @Override
    protected boolean accept() {
        return getCount("click", position, needReset) < context.getTriggerLimit();
    }
}
