package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

import abs.homeworkout.losebellyfat.fitness.burning.R;

/**
 * The weekdays a reminder repeats on, as a bit mask: bit 0 is Monday ... bit 6 is Sunday, 127 is
 * every day, 0 is no repeat.
 */
public class RepeatRule {
    private static final int EVERY_DAY = 0x7f;

    private int dayBits;

    public RepeatRule(int dayBits) {
        this.dayBits = dayBits;
    }

    public int getDayBits() {
        return dayBits;
    }

    public void setDayBits(int dayBits) {
        this.dayBits = dayBits;
    }

    public boolean isRepeating() {
        return dayBits != 0;
    }

    public boolean isDayChecked(int index) {
        return (dayBits & (1 << index)) != 0;
    }

    public boolean isActiveOn(Calendar calendar) {
        return isDayChecked(indexOf(calendar));
    }

    // Days from the calendar's weekday to the next day of the rule, 0 if that weekday is one.
    public int daysUntilNext(Calendar calendar) {
        int today = indexOf(calendar);
        int count = 0;
        while (count < 7 && !isDayChecked((today + count) % 7)) {
            count++;
        }
        return count;
    }

    public String describe(Context context, boolean showNever) {
        if (dayBits == 0) {
            return showNever ? context.getString(R.string.reminder_never) : "";
        }
        if ((dayBits & EVERY_DAY) == EVERY_DAY) {
            return context.getString(R.string.reminder_every_day);
        }
        return join(false, ", ");
    }

    // Names of the rule's days, Monday first, long or short.
    public String join(boolean longNames, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (isDayChecked(i)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(DateUtils.getDayOfWeekString(i == 6 ? Calendar.SUNDAY : Calendar.MONDAY + i,
                        longNames ? DateUtils.LENGTH_LONG : DateUtils.LENGTH_MEDIUM));
            }
        }
        return builder.toString();
    }

    // Monday 0 ... Sunday 6.
    private static int indexOf(Calendar calendar) {
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }
}
