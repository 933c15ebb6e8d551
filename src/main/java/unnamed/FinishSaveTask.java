/*
 * Run as a task, it looks up the day's row under manager.lock, inserts a zeroed row when none
 * exists, then sets the flag and writes the row back, matched by year, month and date.
 */
package unnamed;

import java.util.Calendar;

/**
 * Stores whether a day's step goal was celebrated, adding the day's row first when it has none.
 */
class FinishSaveTask implements Runnable {

    private final ReportManager manager;
    private final Calendar calendar;
    private final boolean finished;

    FinishSaveTask(ReportManager manager, Calendar calendar, boolean finished) {
        this.manager = manager;
        this.calendar = calendar;
        this.finished = finished;
    }

    @Override
    public void run() {
        // Lookup, insert and update sit in one block, so another task locking the same object
        // cannot add the same day between the lookup and the insert.
        synchronized (manager.lock) {
            DailyRecord record = manager.getRecordOfDay(calendar);
            if (record == null) {
                record = new DailyRecord(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                manager.recordDao.insert(record);
            }
            record.isShowCongratulation = finished ? 1 : 0;
            // The match values come from the record itself, so month is the zero-based Calendar
            // value.
            manager.recordDao.update(calendar, record, "create_year = ? AND create_month = ? AND create_date = ?",
                    new String[]{"" + record.year, "" + record.month, "" + record.date});
        }
    }
}
