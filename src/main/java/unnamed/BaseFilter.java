package unnamed;

/**
 * The innermost link of a filter chain: allows the slot.
 */
public class BaseFilter extends AdFilter {
    public BaseFilter() {
        super(null, null, false);
    }

    @Override
    protected boolean accept() {
        return true;
    }
}
