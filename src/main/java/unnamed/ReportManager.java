/*
 * Serves training reports and daily step rows to the app. Reports are loaded once from
 * ReportDatabase into reportCache and then answered from memory. addReport writes to the database
 * before appending to the cache, while step rows go straight to StepDatabase. Running totals of
 * duration, calories and count are kept per instance through accumulate and reset. Synchronized
 * methods guard the cache on this object, while saveCount guards step writes with lock.
 */
package unnamed;

import abs.st.workout.base.MainApp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import kotlin.Triple;

public class ReportManager {
    private static ReportManager instance = null;
    private ReportDatabase database;
    StepDatabase recordDao;
    /**
     * Null until the first loadReports. After that it is the only copy read, and only addReport
     * changes it, so rows written to report_table by other means are not seen.
     */
    private List<TrainingRecord> reportCache = null;
    final Object lock = new Object();
    private float calories = 0.0f;
    private int count = 0;
    private int duration = 0;

    private ReportManager(Context context) {
        database = ReportDatabase.getInstance(context);
        recordDao = StepDatabase.getInstance(context);
    }

    /**
     * Both overloads share one instance. The first caller's context builds it, and later contexts
     * are ignored.
     */
    public static ReportManager getInstance( Context context) {
        if (instance == null) {
            synchronized ( ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context);
                }
            }
        }
        return instance;
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized ( ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(MainApp.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Called only from synchronized methods, which keeps the lazy load from running twice.
     */
    private List<TrainingRecord> loadReports() {
        if (reportCache == null) {
            reportCache = database.getAllReports();
        }
        return reportCache;
    }

    /**
     * Returns a copy, so callers cannot change the cache.
     */
    public synchronized List<TrainingRecord> getReports() {
        List<TrainingRecord> reports = new ArrayList<>();
        reports.addAll(loadReports());
        return reports;
    }

    public synchronized TrainingRecord addReport(TrainingRecord report) {
        loadReports();
        // Any negative result, from a null report or a failed insert, leaves the cache unchanged
        // and returns null.
        if (database.insertReport(report) >= 0) {
            loadReports().add(report);
            return report;
        }
        return null;
    }

    public synchronized boolean containsSample(WorkoutStep exerciseStep) {
        loadReports();
        Iterator<TrainingRecord> iterator = reportCache.iterator();
        while (iterator.hasNext()) {
            TrainingRecord reportRecord = iterator.next();
            // Matches only finished records whose course, schedule and training ids equal the
            // step's step count, schedule index and id.
            if (reportRecord.enabled && reportRecord.course == exerciseStep.getStepCount() && reportRecord.schedule == exerciseStep.getScheduleIndex() && reportRecord.training == exerciseStep.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Not synchronized itself. While a trial is active, the answer comes from TrainingChecker and
     * the cache is not consulted.
     */
    public boolean isSampleRecorded(WorkoutStep exerciseStep) {
        if (TrainingChecker.INSTANCE.isTrialActive()) {
            return TrainingChecker.INSTANCE.canTrain(exerciseStep);
        }
        return containsSample(exerciseStep);
    }

    public synchronized int getExerciseCount( Calendar calendar) {
        loadReports();
        // MONTH is zero-based. The day's fields must match the way
        // rows are stored, which getRecordOfDay also relies on.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int exerciseCount = 0;
        // Example: two records on the same day with exercise counts 3 and 5 give 8. Records on
        // other days are skipped.
        for (TrainingRecord record : reportCache) {
            if (record.year == year && record.month == month && record.day == date) {
                exerciseCount += record.exerciseCount;
            }
        }
        return exerciseCount;
    }

    /**
     * Sums the calories of the day's reports.
     */
    public synchronized int getCalorieCount( Calendar calendar) {
        loadReports();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int calorieCount = 0;
        for (TrainingRecord record : reportCache) {
            if (record.year == year && record.month == month && record.day == date) {
                calorieCount += record.calories;
            }
        }
        return calorieCount;
    }

    // Returns (exercise count, duration, calories) summed over the given day.
    public synchronized Triple<Integer, Integer, Integer> getDailyTotals( Calendar calendar) {
        loadReports();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int calorieCount = 0;
        int exerciseCount = 0;
        int totalDuration = 0;
        for (TrainingRecord record : reportCache) {
            if (record.year == year && record.month == month && record.day == date) {
                calorieCount += record.calories;
                totalDuration += record.duration;
                exerciseCount += record.exerciseCount;
            }
        }
        // The order here is what callers receive.
        return new Triple<>(exerciseCount, totalDuration, calorieCount);
    }

    public List<DailyRecord> getAllRecords() {
        return recordDao.queryAll();
    }

    public DailyRecord getRecordOfDay(Calendar calendar) {
        // The arguments are strings built from the calendar with the zero-based month, so a day in
        // the fourth month is matched with "3". When several rows match, the first in the query's
        // order is returned.
        List<DailyRecord> list = recordDao.query(" create_year = ? AND create_month = ? AND create_date = ? ", new String[]{"" + calendar.get(Calendar.YEAR), "" + calendar.get(Calendar.MONTH), "" + calendar.get(Calendar.DAY_OF_MONTH)}, "create_date DESC");
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    public void saveCountAsync(Calendar calendar, int steps) {
        // Zero step counts are never queued, so they cannot overwrite a stored count.
        if (steps != 0) {
            BackgroundRunner.execute(new ExerciseSaveTask(this, calendar, steps));
        }
    }

    /**
     * Stores the day's step count, adding the day's row when it has none. The distance is left 0.
     */
    public void saveCount(Calendar calendar, int steps) {
        // Holding lock makes the read followed by an insert or update one step with respect to
        // other saveCount calls, so concurrent saves do not give a day two rows.
        synchronized (lock) {
            DailyRecord record = getRecordOfDay(calendar);
            if (record == null) {
                recordDao.insert(new DailyRecord(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), steps, 0, 0));
            } else {
                record.step = steps;
                // The where clause uses the stored row's own year, month and date. These equal the
                // calendar's, because the row was found by them.
                recordDao.update(calendar, record, "create_year = ? AND create_month = ? AND create_date = ?",
                        new String[]{"" + record.year, "" + record.month, "" + record.date});
            }
        }
    }

    public void saveFinishAsync(Calendar calendar, boolean finished) {
        BackgroundRunner.execute(new FinishSaveTask(this, calendar, finished));
    }

    /**
     * Totals keep growing across calls until reset() is called. calories adds up getCalories().
     */
    public void accumulate( WorkoutStep exerciseStep) {
        // Example: a duration of 30 plus an elapsed value of 45 gives 75. The sum is narrowed to
        // int by the cast.
        this.duration = (int) (this.duration + exerciseStep.getElapsed());
        this.calories = exerciseStep.getCalories() + this.calories;
        this.count++;
    }

    public float getCalories() {
        return this.calories;
    }

    public int getCount() {
        return this.count;
    }

    public int getDuration() {
        return this.duration;
    }

    /**
     * Clears only the running totals. The report cache and the stored rows are untouched.
     */
    public void reset() {
        this.calories = 0.0f;
        this.count = 0;
        this.duration = 0;
    }
}
