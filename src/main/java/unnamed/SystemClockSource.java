/*
 * Supplies wall-clock milliseconds as the time; it is never disabled, and reset has no effect.
 */
package unnamed;

public class SystemClockSource implements TimeSource {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isDisabled() {
        return false;
    }
}
