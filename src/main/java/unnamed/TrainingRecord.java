package unnamed;

import java.util.Calendar;

/**
 * Training entry together with the date and hour it belongs to.
 */
public class TrainingRecord {

    protected int year;
    protected int month;
    protected int day;
    protected int hour;
    protected int course;
    protected int schedule;
    protected int training;
    protected String title;
    protected int completed = 0;
    protected int duration;
    protected int exerciseCount;
    protected int calories;
    protected boolean enabled;
    protected String note;

    /**
     * Takes every field as given, with no validation or range checks.
     */
    public TrainingRecord(int year, int month, int day, int hour, int course, int schedule, int training, String title,
                 int completed, int duration, int exerciseCount, int calories, boolean enabled, String note) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.course = course;
        this.schedule = schedule;
        this.training = training;
        this.title = title;
        this.completed = completed;
        this.duration = duration;
        this.exerciseCount = exerciseCount;
        this.calories = calories;
        this.enabled = enabled;
        this.note = note;
    }

    /**
     * Month comes from Calendar.MONTH and is zero-based, so January is 0. Elapsed seconds are
     * cast to int. Completed starts at 0, enabled at true, and note as an empty string.
     */
    public TrainingRecord(Calendar c, WorkoutStep train) {
        this(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                train.getStepCount(), train.getScheduleIndex(), train.getId(), train.getName(), 0, (int) train.getElapsed(),
                train.getExerciseCount(), train.getCalories(), true, "");
    }
}
