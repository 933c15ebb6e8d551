package unnamed;

/**
 * A clock that can be reset or switched off.
 */
public interface TimeSource {
    long now();

    void reset();

    boolean isDisabled();
}
