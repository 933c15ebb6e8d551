/*
 * Uploads events saved as lazy, topping up each batch with common events. getDelay makes the task
 * due when more lazy events are stored than the configured cache maximum, or when more time has
 * passed since the last successful lazy upload than the upload interval. The time of that last
 * success lives in the shared preferences under last_lazy_task_active_time, written by onSuccess
 * and read by getDelay.
 */
package com.snail.statics.task;

import android.content.Context;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.db.EventCell;
import com.snail.statics.db.EventCellDao;
import com.snail.utilsdk.LogUtils;

import java.util.List;

import org.json.JSONObject;

import unnamed.CacheConfig;

/**
 * @desc 惰性任务：数据量大于最大缓存配置，或距上次发送超过配置的时间间隔时发送
 */
class LazyTask extends BaseTask {

    LazyTask(Context context, TaskManager scheduler) {
        super(context, scheduler);
    }

    @Override
    public void onSuccess(List<EventCell> eventCells) {
        super.onSuccess(eventCells);
        //每次都重置时间
        this.config.getPreferences().edit().putLong("last_lazy_task_active_time", System.currentTimeMillis()).commit();
    }

    @Override
    void saveData(JSONObject json) {
        LogUtils.d(SnailStaticsAPI.sTAG, "[惰性任务:保存数据]");
        getEventRepo().saveEvent(TaskType.lazy, json);
    }

    @Override
    long getDelay() {
        // -1 means not due: returned when no lazy events are stored or neither condition holds.
        long deferTime = -1;
        int count = getDataCount();
        if (count <= 0) {
            LogUtils.d(SnailStaticsAPI.sTAG, "[惰性任务:无数据]");
        } else {
            CacheConfig cacheConfig = getCacheConfig();
            int maxCount = cacheConfig.getMaxCacheCount();
            long uploadInterval = cacheConfig.getUploadInterval();
            // Backlog case: with maxCacheCount 100 and 150 stored lazy events the task is due in
            // 5000 ms, whatever the time since the last send.
            if (maxCount < count) {
                deferTime = 5 * 1000;
                LogUtils.d(SnailStaticsAPI.sTAG, "[惰性任务:数据积压", count + "", "大于最大缓存配置" + maxCount + "]");
                LogUtils.d(SnailStaticsAPI.sTAG, "[惰性任务:准备就绪]");
            } else {
                long now = System.currentTimeMillis();
                long lastSendTime = this.config.getPreferences().getLong("last_lazy_task_active_time", 0);
                // On the first check no time is stored, so the current time is saved and the
                // interval counts from now instead of the task firing at once.
                if (lastSendTime == 0) {
                    this.config.getPreferences().edit().putLong("last_lazy_task_active_time", now).commit();
                    lastSendTime = now;
                }
                // abs keeps the gap positive if the clock moved back. Example: interval 60000,
                // last send 100000, now 170000 gives a lapse of 70000, so the delay is 0.
                long lapse = Math.abs(now - lastSendTime);
                if (lapse > uploadInterval) {
                    deferTime = 0;
                    LogUtils.d(SnailStaticsAPI.sTAG, "[惰性任务:准备就绪]");
                } else {
                    LogUtils.d(SnailStaticsAPI.sTAG, "[惰性任务:数据量和时间都未满足发送条件]");
                }
            }
        }
        return deferTime;
    }

    public boolean runTask() {
        boolean doTask = false;
        if (isReady()) {
            // sending stays true until a BaseTask callback clears it, so calls during an upload
            // are ignored.
            if (isSending()) {
                LogUtils.d(SnailStaticsAPI.sTAG, "[惰性任务:重复启动，忽略]");
            } else {
                CacheConfig cacheConfig = getCacheConfig();
                EventCellDao database = getEventRepo();
                int maxCount = cacheConfig.getMaxUploadCount();
                LogUtils.d(SnailStaticsAPI.sTAG, "");
                List<EventCell> events = database.queryEvents(TaskType.lazy, maxCount);
                // Leftover batch space goes to common events: maxUploadCount 50 with 30 lazy rows
                // asks for up to 20 common rows.
                if (events.size() < maxCount) {
                    events.addAll(database.queryEvents(TaskType.common, maxCount - events.size()));
                }
                LogUtils.d(SnailStaticsAPI.sTAG, "发送：惰性数据");
                sending = true;
                sendEvents(events);
                doTask = true;
            }
        } else {
            LogUtils.d(SnailStaticsAPI.sTAG, "[惰性任务:未就绪]");
        }
        return doTask;
    }

    @Override
    int getDataCount() {
        return getEventRepo().countEvents(TaskType.lazy);
    }
}
