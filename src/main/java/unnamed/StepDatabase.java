/*
 * Stores daily step counts and distances in the "step_table" SQLite table through ReportDbHelper,
 * using one lazily created instance. insert and update each run inside their own transaction and
 * are synchronized, so writes through this instance do not interleave. query turns the matching
 * rows into DailyRecord objects, and queryAll returns every row newest year first. The write
 * methods return -1 for a null record and -2 when an exception is caught.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.snail.utilsdk.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class StepDatabase {
    //单例模式
    private ReportDbHelper dbHelper;
    private static StepDatabase instance;

    /**
     * Only the first call uses its context to build the instance; later calls ignore their
     * argument.
     */
    public static StepDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StepDatabase.class) {
                if (instance == null) {
                    instance = new StepDatabase(context);
                }
            }
        }
        return instance;
    }

    private StepDatabase(Context context) {
        dbHelper = ReportDbHelper.getInstance(context);
    }
    //单例模式

    /**
     * 数据库插入。
     */
    public synchronized long insert(DailyRecord dailyRecord) {
        if (dailyRecord == null) {
            return -1;
        }
        long insertId = -1;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // Unlike update, insert does not set is_show_congratulation.
            ContentValues values = new ContentValues();
            values.put("create_year", dailyRecord.year);
            values.put("create_month", dailyRecord.month);
            values.put("create_date", dailyRecord.date);
            values.put("step", dailyRecord.step);
            values.put("distance", dailyRecord.distance);

            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, so -1 can
            // mean a null record or a failed insert.
            insertId = database.insert("step_table", null, values);
            database.setTransactionSuccessful();
            Logger.debug("db", "insertData :suc");
        } catch (Exception e) {
            Logger.error("db", "insertData Exception!", e);
            insertId = -2;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls the insert back. The inTransaction check skips this when opening the database
            // or beginning the transaction failed.
            if (database != null && database.inTransaction()) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                }
            }
        }
        return insertId;
    }

    /**
     * 数据库更新
     */
    public synchronized long update(Calendar calendar, DailyRecord dailyRecord, String where, String[] whereArgs) {
        if (dailyRecord == null) {
            return -1;
        }
        long updatedRows = -1;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("create_year", dailyRecord.year);
            values.put("create_month", dailyRecord.month);
            values.put("create_date", dailyRecord.date);
            values.put("step", dailyRecord.step);
            values.put("distance", dailyRecord.distance);
            values.put("is_show_congratulation", dailyRecord.isShowCongratulation);

            // Returns the number of rows changed. A null where clause matches every row in the
            // table.
            updatedRows = database.update("step_table", values, where, whereArgs);
            database.setTransactionSuccessful();
            Logger.debug("db", "insertData :suc");
        } catch (Exception e) {
            Logger.error("db", "insertData Exception!", e);
            updatedRows = -2;
        } finally {
            if (database != null && database.inTransaction()) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                }
            }
        }
        return updatedRows;
    }

    /**
     * 数据库查询
     */
    public List<DailyRecord> query(String where, String[] whereArgs, String orderBy) {
        // The list is never null: it stays empty when no row matches, and an exception ends the
        // reading early and returns the rows gathered so far.
        List<DailyRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 根据查询条件查询数据
            cursor = dbHelper.query("step_table", null, where, whereArgs, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    //获取查询数据
                    int year = cursor.getInt(cursor.getColumnIndex("create_year"));
                    int month = cursor.getInt(cursor.getColumnIndex("create_month"));
                    int day = cursor.getInt(cursor.getColumnIndex("create_date"));
                    int step = cursor.getInt(cursor.getColumnIndex("step"));
                    int distance = cursor.getInt(cursor.getColumnIndex("distance"));
                    int isShowCongratulation = cursor.getInt(cursor.getColumnIndex("is_show_congratulation"));

                    list.add(new DailyRecord(year, month, day, step, distance, isShowCongratulation));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (Logger.isDebugEnabled()) {
                Logger.logException("getValidData Exception!", e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public List<DailyRecord> queryAll() {
        // Orders only by year, so the order of rows within the same year is not set by this query.
        return query(null, null, "create_year DESC");
    }
}
