package abs.st.workout.reminder;

public class ReminderConstants {
    // Weekday tags, Monday first: index i is bit i of a RepeatRule's day mask.
    public static final String[] DAYS = {"MO", "TU", "WE", "TH", "FR", "SA", "SU"};
    // The repeat switches are tagged with the same tags that encodeRepeatDays looks up.
    public static final String[] DAY_TAGS = DAYS;
}
