/*
 * Holds one reminder's fields for the DAO and the UI. ReminderDao reads and writes them column by
 * column, the label falls back to a string resource when it is empty, and getDelayMillis turns the
 * stored date and time, together with the repeat rule, into a delay through ReminderUtils.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import abs.homeworkout.losebellyfat.fitness.burning.R;
import abs.st.workout.reminder.ReminderUtils;

/**
 * One workout reminder: the date it was made for (month 1-based), its time of day, label,
 * repeat days, status and whether it is on. Its id is its creation time in ms.
 */
public class Reminder {
    private long id;
    private int year;
    private int month;
    private int day;
    public int hour;
    public int minute;
    public String label;
    /**
     * Starts as a rule with no days set, so a new reminder does not repeat and its rule is not
     * null.
     */
    private RepeatRule repeatRule = new RepeatRule(0);
    private int status;
    public boolean enabled;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * A null or empty label shows the default string; the stored label itself stays empty.
     */
    public String getLabel(Context context) {
        return TextUtils.isEmpty(label) ? context.getString(R.string.dd) : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public RepeatRule getRepeatRule() {
        return repeatRule;
    }

    public void setRepeatRule(RepeatRule repeatRule) {
        this.repeatRule = repeatRule;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String formatTime(Context context) {
        // Uses today's date with only the hour and minute replaced, so just the time of day gets
        // formatted.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return ReminderUtils.formatTime(context, calendar);
    }

    // Milliseconds from now to the next time the reminder is due, -1 if it is not due again.
    public long getDelayMillis() {
        Calendar target = Calendar.getInstance();
        // month is 1-based but Calendar months start at 0, so a stored month of 3 becomes
        // Calendar.MARCH (2).
        target.set(year, month - 1, day, hour, minute);
        return ReminderUtils.computeNextDelay(repeatRule, Calendar.getInstance(), target);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int in the same way Long.hashCode does.
        return (int) (id ^ (id >>> 32));
    }
}
