package unnamed;

import java.util.Calendar;

/**
 * One bar of a day chart: the day, its x-axis label and its value.
 */
public class DayValue {
    public final Calendar calendar;
    public final String label;
    public int value;

    /**
     * Keeps a copy of the calendar, because callers advance the one they pass in.
     */
    public DayValue(Calendar calendar, String label) {
        this.calendar = (Calendar) calendar.clone();
        this.label = label;
    }
}
