/*
 * Returns the Sunday that starts a date's week, using a US calendar with Sunday first and keeping
 * the input's time of day.
 */
package abs.st.workout.report;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeekUtil {

    public static Date getWeekStart(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTime();
    }
}
