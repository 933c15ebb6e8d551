/*
 * When run, it hands the manager, day and count given at construction to saveCount; the calendar
 * is held as passed, so a caller changing it before run changes the day saved.
 */
package unnamed;

import java.util.Calendar;

/**
 * Stores a day's step count off the calling thread.
 */
class ExerciseSaveTask implements Runnable {

    private final ReportManager manager;
    private final Calendar calendar;
    private final int steps;

    ExerciseSaveTask(ReportManager manager, Calendar calendar, int steps) {
        this.manager = manager;
        this.calendar = calendar;
        this.steps = steps;
    }

    @Override
    public void run() {
        manager.saveCount(calendar, steps);
    }
}
