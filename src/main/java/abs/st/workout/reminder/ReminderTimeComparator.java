package abs.st.workout.reminder;

import java.util.Calendar;
import java.util.Comparator;

import unnamed.Reminder;

/**
 * Orders reminders by time of day only; both calendars take today's date from getInstance(), so
 * stored dates play no part.
 */
class ReminderTimeComparator implements Comparator {
    final ReminderManager manager;

    ReminderTimeComparator(ReminderManager reminderManager) {
        manager = reminderManager;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByTime((Reminder) first, (Reminder) second);
    }

    public int compareByTime(Reminder reminder1, Reminder reminder2) {
        // Fields 11, 12, 13 and 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
        Object firstTime = Calendar.getInstance();
        ((Calendar) firstTime).set(11, reminder1.getHour());
        ((Calendar) firstTime).set(12, reminder1.getMinute());
        ((Calendar) firstTime).set(13, 0);
        ((Calendar) firstTime).set(14, 0);
        Object secondTime = Calendar.getInstance();
        ((Calendar) secondTime).set(11, reminder2.getHour());
        ((Calendar) secondTime).set(12, reminder2.getMinute());
        ((Calendar) secondTime).set(13, 0);
        ((Calendar) secondTime).set(14, 0);
        return ((Calendar) firstTime).compareTo((Calendar) secondTime);
    }
}
