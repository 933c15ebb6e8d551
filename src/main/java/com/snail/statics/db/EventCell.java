/*
 * Holds one queued event row: its id, type, JSON payload as text, fail count and creation time,
 * built either from a fresh JSONObject before insert or field by field from a query cursor.
 */
package com.snail.statics.db;

import android.text.TextUtils;

import com.snail.statics.task.TaskType;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCell {

    /**
     * Stays -1 until setId copies the database id, and deleteById rejects negative ids, so
     * deleting an unsaved cell removes nothing.
     */
    private long rowId = -1;
    private String data;//缓存的数据
    private int failCount = 0;//失败的次数
    private TaskType taskType = TaskType.common;
    private JSONObject jsonData;
    private long createTime;

    EventCell() {
    }

    EventCell(TaskType taskType, JSONObject data) {
        this.taskType = taskType;
        this.jsonData = data;
        this.data = data.toString();
        this.createTime = System.currentTimeMillis();
    }

    public String getData() {
        return data;
    }

    public int getFailCount() {
        return failCount;
    }

    void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    int getTypeCode() {
        return this.taskType.getCode();
    }

    public long getId() {
        return rowId;
    }

    /**
     * Returns the cached object when present, else parses data and caches the result; null or
     * empty data, or text that fails to parse, yields a new empty object that is not cached, so
     * bad text is parsed again on every call.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = null;
        if (jsonData != null) {
            jsonObject = jsonData;
        } else if (!TextUtils.isEmpty(data)) {
            try {
                jsonObject = new JSONObject(data);
                jsonData = jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = new JSONObject();
            }
        } else {
            jsonObject = new JSONObject();
        }
        return jsonObject;

    }

    public TaskType getTaskType() {
        return this.taskType;
    }

    public void setTaskType(int taskType) {
        // Goes through TaskType.fromCode, so an unknown stored code becomes common.
        this.taskType = TaskType.fromCode(taskType);
    }

    void setId(long id) {
        this.rowId = id;
    }
}
