package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Accumulates running time in milliseconds; elapsed() reports it in the given unit.
 */
public class Stopwatch {

    private final TimeUnit unit;
    private long elapsedMillis;
    /**
     * When the current run started, in System.currentTimeMillis() time.
     */
    public long start;

    public Stopwatch(TimeUnit unit) {
        this.unit = unit;
    }

    public long startTime() {
        return start;
    }

    public void addElapsed(long millis) {
        elapsedMillis += millis;
    }

    /**
     * The time added so far plus the time since start.
     */
    public long elapsed() {
        return unit.convert(elapsedMillis + System.currentTimeMillis() - start, TimeUnit.MILLISECONDS);
    }
}
