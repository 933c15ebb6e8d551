/*
 * Base for table accessors sharing the DataBaseHelper singleton: subclasses name their table and
 * build rows in query, which queryRecent and deleteById reuse.
 */
package com.snail.statics.db;

import android.content.Context;

import java.util.List;

abstract class AbstractDao<T> {
    protected DataBaseHelper dbHelper;

    protected AbstractDao(Context context) {
        dbHelper = DataBaseHelper.getInstance(context);
    }

    public abstract String tableName();

    public List<T> queryRecent(int maxCount) {
        return query(null, null, "createTime DESC", maxCount);
    }

    public abstract List<T> query(String selection, String args[], String orderBy, int maxCount);

    synchronized boolean deleteById(long id) {
        // A negative id returns false without touching the table; otherwise the result is true
        // only when at least one row matched.
        return id < 0 ? false : dbHelper.delete(tableName(), " id = ?", new String[]{id + ""}) > 0;
    }

    public void close() {
        dbHelper.destroy();
    }
}
