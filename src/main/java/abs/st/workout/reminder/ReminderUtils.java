/*
 * Static helpers for reminders: formatting a time, working out the delay to the next trigger from
 * a RepeatRule, and packing selected day names into the bit mask a RepeatRule holds.
 * is24HourFormat returns true unconditionally, so formatTime always uses "HH:mm".
 */
package abs.st.workout.reminder;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import unnamed.RepeatRule;

public class ReminderUtils {
    public static boolean is24HourFormat(Context context) {
        return true;
    }

    public static String formatTime(Context context, Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(is24HourFormat(context) ? "HH:mm" : "hh:mm");
        return format.format(calendar.getTime());
    }

    // Milliseconds from now until the next trigger, or -1 when a non-repeating time has passed.
    public static long computeNextDelay(RepeatRule rule, Calendar now, Calendar target) {
        // Zeroing seconds and milliseconds makes the trigger land exactly on the minute.
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
        // For a mask in 1..127 with a target in the past, only the target's date moves to today
        // and its hour and minute stay. For example, a target yesterday at 08:00 with now today at
        // 09:00 becomes today at 08:00.
        if ((rule.getDayBits() <= 127) && (rule.getDayBits() != 0) && (target.before(now))) {
            target.set(Calendar.YEAR, now.get(Calendar.YEAR));
            target.set(Calendar.MONTH, now.get(Calendar.MONTH));
            target.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR));
        }
        Calendar c = (Calendar) now.clone();
        long delay;
        // A target that is no longer ahead gives -1, which setAlarm treats as "cancel, no alarm".
        if (!rule.isRepeating()) {
            delay = target.after(c) ? target.getTimeInMillis() - c.getTimeInMillis() : -1L;
        } else if (target.before(c)) {
            int day;
            if (rule.getDayBits() <= 127) {
                // todayTarget tests whether today's occurrence is still ahead. If it is not,
                // counting starts from tomorrow, and the +1 covers that extra day, because target
                // itself has not moved.
                if (rule.isActiveOn(c)) {
                    Calendar todayTarget = (Calendar) c.clone();
                    todayTarget.set(Calendar.HOUR_OF_DAY, target.get(Calendar.HOUR_OF_DAY));
                    todayTarget.set(Calendar.MINUTE, target.get(Calendar.MINUTE));
                    todayTarget.set(Calendar.SECOND, 0);
                    todayTarget.set(Calendar.MILLISECOND, 0);
                    if (todayTarget.after(c)) {
                        return todayTarget.getTimeInMillis() - c.getTimeInMillis();
                    } else {
                        c.add(Calendar.DAY_OF_YEAR, 1);
                        day = rule.daysUntilNext(c) + 1;
                    }
                } else {
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    day = rule.daysUntilNext(c) + 1;
                }
            } else {
                // Masks above 127 count days from the target itself rather than from tomorrow.
                day = rule.daysUntilNext(target);
            }
            target.add(Calendar.DAY_OF_YEAR, day);
            delay = target.getTimeInMillis() - now.getTimeInMillis();
        } else if (rule.isActiveOn(target)) {
            delay = target.getTimeInMillis() - now.getTimeInMillis();
        } else {
            target.add(Calendar.DAY_OF_YEAR, rule.daysUntilNext(target));
            delay = target.getTimeInMillis() - now.getTimeInMillis();
        }

        return delay;
    }

    // Packs the selected days into a bit mask, one bit per entry of ReminderConstants.DAYS.
    public static int encodeRepeatDays(List<String> days, Context context) {
        int dayBits = 0;
        for (int j = 0; j < ReminderConstants.DAYS.length; j++) {
            if (days.contains(ReminderConstants.DAYS[j])) {
                dayBits |= 1 << j;
            }
        }
        return dayBits;
    }
}
