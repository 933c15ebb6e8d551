/*
 * Orders reminders by time of day alone. Each reminder's hour and minute are set on a Calendar for
 * the current date with seconds and milliseconds zeroed, so stored dates play no part. For
 * example, 07:30 sorts before 20:00 whatever their days are.
 */
package abs.st.workout.reminder;

import java.util.Calendar;
import java.util.Comparator;

import unnamed.Reminder;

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
        Calendar firstTime = Calendar.getInstance();
        firstTime.set(Calendar.HOUR_OF_DAY, reminder1.getHour());
        firstTime.set(Calendar.MINUTE, reminder1.getMinute());
        firstTime.set(Calendar.SECOND, 0);
        firstTime.set(Calendar.MILLISECOND, 0);
        Calendar secondTime = Calendar.getInstance();
        secondTime.set(Calendar.HOUR_OF_DAY, reminder2.getHour());
        secondTime.set(Calendar.MINUTE, reminder2.getMinute());
        secondTime.set(Calendar.SECOND, 0);
        secondTime.set(Calendar.MILLISECOND, 0);
        return firstTime.compareTo(secondTime);
    }
}
