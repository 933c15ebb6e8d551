package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Adds up spans of time (in ms) from a start time that begins at creation.
 */
public class DurationTimer {
    private final TimeUnit unit;
    private long startTime = System.currentTimeMillis();
    private long durationMillis;

    public DurationTimer(TimeUnit unit) {
        this.unit = unit;
    }

    /**
     * The time added so far, in the timer's unit.
     */
    public long getDuration() {
        return unit.convert(durationMillis, TimeUnit.MILLISECONDS);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void addDuration(long millis) {
        durationMillis += millis;
    }
}
