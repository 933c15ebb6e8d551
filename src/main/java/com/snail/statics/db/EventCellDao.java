/*
 * Stores and reads queued events in EventCellTable through one process-wide instance. saveEvent
 * and insertEvent write new rows inside a transaction, query and queryEvents rebuild EventCell
 * objects from a cursor, and the delete and fail-count methods change rows by id. The canWrite
 * flag, set by the last getInstance call that passes it, gates saveEvent, deleteById and
 * updateFailedEvents, and every delete helper ends in deleteById so it is gated too. close
 * releases the helper and drops the instance so the next getInstance builds a new one.
 */
package com.snail.statics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.task.TaskType;
import com.snail.utilsdk.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventCellDao extends AbstractDao<EventCell> {
    private static volatile EventCellDao instance;
    /**
     * Whether this process may change the table; in the others every write is skipped.
     */
    private boolean canWrite = true;

    private EventCellDao(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls share one
     * instance; the context passed by later calls is ignored.
     */
    static EventCellDao getInstance(Context ctx) {
        if (instance == null) {
            synchronized (EventCellDao.class) {
                if (instance == null) {
                    instance = new EventCellDao(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites canWrite on the shared instance, so the value holds for every user of the dao
     * until the next such call.
     */
    public static EventCellDao getInstance(Context ctx, boolean canWriteInThisProcess) {
        EventCellDao dao = getInstance(ctx);
        dao.canWrite = canWriteInThisProcess;
        return dao;
    }

    /**
     * Returns -1 without writing when this process may not write; otherwise the row id or error
     * code from insertEvent.
     */
    public long saveEvent(TaskType type, JSONObject json) {
        if (!canWrite) {
            LogUtils.d(SnailStaticsAPI.sTAG, "this process does not write the database");
            return -1;
        }
        return insertEvent(new EventCell(type, json));
    }

    public int countEvents(TaskType type) {
        Cursor cursor = null;
        try {
            cursor = dbHelper.query(tableName(), new String[]{"COUNT(*)"}, "type = ?",
                    new String[]{type.getCode() + ""}, null, null, null);
            // A null or empty cursor counts as zero rows.
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Oldest first; the list may be added to.
     */
    public List<EventCell> queryEvents(TaskType type, int maxCount) {
        // Ordering by id ASC gives the earliest inserted rows first; a maxCount of zero or less
        // removes the limit, as in query.
        return query("type = ?", new String[]{type.getCode() + ""}, "id ASC", maxCount);
    }

    @Override
    public synchronized boolean deleteById(long id) {
        // Short-circuits so a process without write access returns false before reaching the
        // table.
        return canWrite && super.deleteById(id);
    }

    public void deleteEvent(EventCell cell) {
        if (cell != null) {
            deleteById(cell.getId());
        }
    }

    public void deleteEvents(List<EventCell> cells) {
        for (EventCell cell : cells) {
            deleteEvent(cell);
        }
    }

    public void deleteByIds(long[] ids) {
        for (long id : ids) {
            deleteById(id);
        }
    }

    /**
     * Each cell's fail_count goes up by one.
     */
    public void updateFailedEvents(List<EventCell> cells) {
        if (!canWrite) {
            return;
        }
        for (EventCell cell : cells) {
            // The in-memory count rises before the write, so a cell's count grows even when no row
            // matches its id.
            cell.setFailCount(cell.getFailCount() + 1);
            updateFailCount(cell.getId(), cell.getFailCount());
        }
    }

    /**
     * Returns -1 for a null cell and -2 if an exception is thrown before insert returns or the
     * transaction fails to end. Otherwise it returns insert's result.
     */
    public synchronized long insertEvent(EventCell cell) {
        if (cell == null) {
            return -1;
        }

        long result = -2;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", cell.getTypeCode());
            contentValues.put("data", cell.getData());
            contentValues.put("fail_count", cell.getFailCount());
            // The stored createTime is the time of the insert, not the cell's own createTime.
            contentValues.put("createTime", System.currentTimeMillis());
            result = database.insert("EventCellTable", null, contentValues);
            database.setTransactionSuccessful();
            LogUtils.d(SnailStaticsAPI.sTAG, "insertData :" + cell.getData());
        } catch (Exception e) {
            LogUtils.e(SnailStaticsAPI.sTAG, "insertData Exception!", e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; an exception before
            // that rolls the insert back.
            if (database != null && database.inTransaction()) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    // The insert was not committed, so the row is lost.
                    result = -2;
                }
            }
        }
        return result;
    }

    @Override
    public String tableName() {
        return "EventCellTable";
    }

    @Override
    public List<EventCell> query(String selection, String[] args, String orderBy, int maxCount) {
        List<EventCell> results = new ArrayList<EventCell>();
        Cursor cursor = null;
        try {
            // A positive maxCount becomes the LIMIT clause; zero or negative returns every
            // matching row.
            if (maxCount > 0) {
                cursor = dbHelper.query("EventCellTable", null, selection, args, null, null, orderBy, maxCount + "");
            } else {
                cursor = dbHelper.query("EventCellTable", null, selection, args, null, null, orderBy);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    EventCell cell = new EventCell();
                    cell.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    cell.setTaskType(cursor.getInt(cursor.getColumnIndex("type")));
                    cell.setData(cursor.getString(cursor.getColumnIndex("data")));
                    cell.setFailCount(cursor.getInt(cursor.getColumnIndex("fail_count")));
                    cell.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    results.add(cell);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Failures are logged only when LogUtils.isDebug() is true, and the rows gathered
            // before the failure are still returned, so a cursor error yields a partial list
            // rather than an exception.
            if (LogUtils.isDebug()) {
                LogUtils.logError("getValidData Exception!", e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;

    }

    synchronized boolean updateFailCount(long id, int newCount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fail_count", newCount);
        // True when at least one row with that id was changed.
        return dbHelper.update(tableName(), contentValues, "id = ?", new String[]{id + ""}) > 0;
    }

    @Override
    public void close() {
        super.close();
        // Clearing the singleton after destroying the helper lets the next getInstance create a
        // fresh dao.
        instance = null;
    }
}
