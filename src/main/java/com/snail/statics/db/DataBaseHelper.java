/*
 * Keeps one process-wide SQLite helper for the statistics database and offers thin delete, query
 * and update wrappers that open the database on demand. getInstance and destroy lock the same
 * class monitor, so a close-and-reset cannot interleave with a concurrent getInstance.
 */
package com.snail.statics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics database: one table, EventCellTable, of the events waiting for upload.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static DataBaseHelper instance;

    /**
     * The application context keeps the singleton from holding on to an Activity. The database is
     * named "snail_statics.db" at version 1.
     */
    private DataBaseHelper(Context context) {
        super(context.getApplicationContext(), "snail_statics.db", null, 1);
    }

    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, so the table is created once per
        // install.
        db.execSQL("CREATE TABLE IF NOT EXISTS EventCellTable (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "type INTEGER, data TEXT, fail_count INTEGER, createTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int delete(String table, String where, String[] args) {
        return getWritableDatabase().delete(table, where, args);
    }

    public Cursor query(String table, String[] columns, String selection, String[] args, String groupBy,
                        String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, args, groupBy, having, orderBy);
    }

    /**
     * limit is SQL LIMIT text: for example, "20" returns at most 20 rows in orderBy order.
     */
    public Cursor query(String table, String[] columns, String selection, String[] args, String groupBy,
                        String having, String orderBy, String limit) {
        return getReadableDatabase().query(table, columns, selection, args, groupBy, having, orderBy, limit);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return getWritableDatabase().update(table, values, where, args);
    }

    /**
     * Closes the database; the next getInstance opens it again.
     */
    public void destroy() {
        // This is the same monitor the static synchronized getInstance uses, so getInstance sees
        // either the open helper or null, never a half-reset one.
        synchronized (DataBaseHelper.class) {
            close();
            instance = null;
        }
    }
}
