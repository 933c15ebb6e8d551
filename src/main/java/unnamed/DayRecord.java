package unnamed;

import java.util.Date;

/**
 * One day of the report's history bar, handed to HistoryBarListener.onBarClick.
 */
public class DayRecord {
    public final Date date;

    public DayRecord(Date date) {
        this.date = date;
    }
}
