/*
 * Opens report.db, a shared database with one table of workout reports and one table of daily step
 * counts, and lets callers run plain queries against either table.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of workout reports (report_table) and daily steps (step_table).
 */
class ReportDbHelper extends SQLiteOpenHelper {

    /**
     * One helper per process, built from the application context so that it keeps no activity
     * alive.
     */
    private static ReportDbHelper instance;

    private ReportDbHelper(Context context) {
        super(context, "report.db", null, 1);
    }

    static synchronized ReportDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ReportDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE report_table (create_year INTEGER, create_month INTEGER, create_date INTEGER,"
                + " create_hour INTEGER, course_id INTEGER, schedule_id INTEGER, training_id INTEGER,"
                + " training_name TEXT, type INTEGER, report_duration INTEGER, report_exercise INTEGER,"
                + " report_calorie INTEGER, finish INTEGER, other TEXT)");
        // is_show_congratulation defaults to 0 for rows inserted without it.
        db.execSQL("CREATE TABLE step_table (create_year INTEGER, create_month INTEGER, create_date INTEGER,"
                + " step INTEGER, distance INTEGER, is_show_congratulation INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Passes straight through to the readable database; the caller owns the returned Cursor and
     * must close it.
     */
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                  String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
