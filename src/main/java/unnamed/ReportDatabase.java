/*
 * Stores training reports as rows of report_table and reads them back as TrainingRecord objects,
 * through a helper obtained from ReportDbHelper. A single lazily created instance is shared.
 * insertReport writes one record inside a transaction, and queryReports rebuilds records column by
 * column, with getAllReports as the unfiltered query. The column names used for writing and
 * reading must stay in step.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.snail.utilsdk.LogHelper;

import java.util.ArrayList;
import java.util.List;

class ReportDatabase {
    private static ReportDatabase instance = null;
    private ReportDbHelper dbHelper;

    private ReportDatabase(Context context) {
        this.dbHelper = ReportDbHelper.getInstance(context);
    }

    /**
     * Double-checked creation: only the first caller's context is used, and later contexts are
     * ignored.
     */
    public static ReportDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportDatabase.class) {
                if (instance == null) {
                    instance = new ReportDatabase(context);
                }
            }
        }
        return instance;
    }

    // Returns the new row id, -1 for a null report, or -2 if the insert failed.
    public synchronized long insertReport(TrainingRecord report) {
        if (report == null) {
            return -1;
        }
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            // The transaction is committed only by setTransactionSuccessful. If anything throws
            // before that, endTransaction in finally rolls the insert back.
            db.beginTransaction();
            ContentValues map = new ContentValues();
            map.put("create_year", Integer.valueOf(report.year));
            map.put("create_month", Integer.valueOf(report.month));
            map.put("create_date", Integer.valueOf(report.day));
            map.put("create_hour", Integer.valueOf(report.hour));
            map.put("course_id", Integer.valueOf(report.course));
            map.put("schedule_id", Integer.valueOf(report.schedule));
            map.put("training_id", Integer.valueOf(report.training));
            map.put("training_name", report.title);
            map.put("type", Integer.valueOf(report.completed));
            map.put("report_duration", Integer.valueOf(report.duration));
            map.put("report_exercise", Integer.valueOf(report.exerciseCount));
            map.put("report_calorie", Integer.valueOf(report.calories));
            map.put("finish", Integer.valueOf(report.enabled ? 1 : 0));
            // SQLiteDatabase.insert returns -1 when the row could not be inserted without
            // throwing, so callers can also see -1 for a non-null report.
            long id = db.insert("report_table", null, map);
            db.setTransactionSuccessful();
            LogHelper.logDebug("db", "insertData :suc");
            return id;
        } catch (Exception e) {
            LogHelper.logError("db", "insertData Exception!", e);
            return -2;
        } finally {
            // Ends the transaction on both the success and failure paths. Errors while ending it
            // are ignored, so the return value already chosen stands.
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Never returns null. It returns an empty list when nothing matches, and on an exception it
     * returns the records read before it, because rows are added one by one. The cursor is closed
     * in finally whatever happens.
     */
    public List<TrainingRecord> queryReports(String selection, String[] selectionArgs, String orderBy) {
        List<TrainingRecord> reports = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.query("report_table", null, selection, selectionArgs, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Arguments must follow the TrainingRecord constructor order. finish is read
                    // back as 1 meaning true, and "other" is never written by insertReport.
                    reports.add(new TrainingRecord(cursor.getInt(cursor.getColumnIndex("create_year")), cursor.getInt(cursor.getColumnIndex("create_month")), cursor.getInt(cursor.getColumnIndex("create_date")), cursor.getInt(cursor.getColumnIndex("create_hour")), cursor.getInt(cursor.getColumnIndex("course_id")), cursor.getInt(cursor.getColumnIndex("schedule_id")), cursor.getInt(cursor.getColumnIndex("training_id")), cursor.getString(cursor.getColumnIndex("training_name")), cursor.getInt(cursor.getColumnIndex("type")), cursor.getInt(cursor.getColumnIndex("report_duration")), cursor.getInt(cursor.getColumnIndex("report_exercise")), cursor.getInt(cursor.getColumnIndex("report_calorie")), cursor.getInt(cursor.getColumnIndex("finish")) == 1, cursor.getString(cursor.getColumnIndex("other"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Failures are logged only when logging is enabled, and are otherwise dropped.
            if (LogHelper.isLoggable()) {
                LogHelper.logException("getValidData Exception!", e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return reports;
    }

    /**
     * Rows are ordered only by year, newest first. Order within a year is left to SQLite.
     */
    public List<TrainingRecord> getAllReports() {
        return queryReports(null, null, "create_year DESC");
    }
}
