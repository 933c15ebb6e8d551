/*
 * Stores reminders in a single SQLite table through one shared helper. insert, update and delete
 * address rows by the reminder's id, queryAll rebuilds Reminder objects from every row, and
 * toValues maps a Reminder to columns for both insert and update.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import abs.st.workout.base.MainApp;

/**
 * The reminders' SQLite table.
 */
public class ReminderDao extends SQLiteOpenHelper {
    private static final String TABLE = "reminder_table";

    /**
     * Created lazily by getInstance from the app context; synchronized so that concurrent first
     * calls build only one helper.
     */
    private static ReminderDao instance;

    private ReminderDao(Context context) {
        super(context, "reminder.db", null, 1);
    }

    public static synchronized ReminderDao getInstance() {
        if (instance == null) {
            instance = new ReminderDao(MainApp.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key and comes from the reminder itself; days holds the RepeatRule bit
        // mask and enabled is stored as 0 or 1.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, year INTEGER, month INTEGER,"
                + " day INTEGER, hour INTEGER, minute INTEGER, label TEXT, days INTEGER, status INTEGER,"
                + " enabled INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(Reminder reminder) {
        // The row id is the reminder's own id. Inserting a reminder whose id already exists fails,
        // and SQLiteDatabase.insert reports that by returning -1 rather than throwing.
        getWritableDatabase().insert(TABLE, null, toValues(reminder));
    }

    public void update(Reminder reminder) {
        // Rewrites every column of the row with the same id; if no such row exists, nothing
        // changes.
        getWritableDatabase().update(TABLE, toValues(reminder), "id = ?",
                new String[]{String.valueOf(reminder.getId())});
    }

    public void delete(long id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public List<Reminder> queryAll() {
        List<Reminder> list = new ArrayList<>();
        // Sorted by id, so when ids are creation times the reminders come back oldest first.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                Reminder reminder = new Reminder();
                reminder.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                reminder.setYear(cursor.getInt(cursor.getColumnIndexOrThrow("year")));
                reminder.setMonth(cursor.getInt(cursor.getColumnIndexOrThrow("month")));
                reminder.setDay(cursor.getInt(cursor.getColumnIndexOrThrow("day")));
                reminder.setHour(cursor.getInt(cursor.getColumnIndexOrThrow("hour")));
                reminder.setMinute(cursor.getInt(cursor.getColumnIndexOrThrow("minute")));
                reminder.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("label")));
                reminder.setRepeatRule(new RepeatRule(cursor.getInt(cursor.getColumnIndexOrThrow("days"))));
                reminder.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                // Any stored value other than 1 reads back as disabled.
                reminder.setEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) == 1);
                list.add(reminder);
            }
        } finally {
            // Closed even when a column is missing and getColumnIndexOrThrow throws.
            cursor.close();
        }
        return list;
    }

    private static ContentValues toValues(Reminder reminder) {
        ContentValues values = new ContentValues();
        values.put("id", reminder.getId());
        values.put("year", reminder.getYear());
        values.put("month", reminder.getMonth());
        values.put("day", reminder.getDay());
        values.put("hour", reminder.getHour());
        values.put("minute", reminder.getMinute());
        // Uses the raw field, not getLabel, so an empty label is stored empty and the default text
        // is never saved.
        values.put("label", reminder.label);
        values.put("days", reminder.getRepeatRule().getDayBits());
        values.put("status", reminder.getStatus());
        values.put("enabled", reminder.isEnabled() ? 1 : 0);
        return values;
    }
}
