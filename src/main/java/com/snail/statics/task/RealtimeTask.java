/*
 * Uploads events saved as now, becoming due 5000 ms after any such event is stored and filling
 * unused batch space with common events. runTask sends nothing and clears ready when no now events
 * are left, so this task never sends common events on their own.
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
 * @desc 实时任务，有实时数据就发送，时间间隔5秒
 */
class RealtimeTask extends BaseTask {

    RealtimeTask(Context context, TaskManager scheduler) {
        super(context, scheduler);
    }

    @Override
    void saveData(JSONObject json) {
        LogUtils.d(SnailStaticsAPI.sTAG, "[实时任务:保存数据]");
        getEventRepo().saveEvent(TaskType.now, json);
    }

    @Override
    public long getDelay() {
        // -1 signals nothing to send; any stored now event gives a fixed 5000 ms delay.
        long deferTime = -1;
        int count = getDataCount();
        if (count <= 0) {
            LogUtils.d(SnailStaticsAPI.sTAG, "[实时任务:无数据]");
        } else {
            deferTime = 5 * 1000L;
            LogUtils.d(SnailStaticsAPI.sTAG, "[实时任务:准备就绪]");
        }
        return deferTime;
    }

    public boolean runTask() {
        boolean doTask = false;
        LogUtils.d(SnailStaticsAPI.sTAG, "[实时任务:task]");
        if (!isReady()) {
            LogUtils.d(SnailStaticsAPI.sTAG, "[实时任务:未就绪]");
        } else {
            if (isSending()) {
                LogUtils.d(SnailStaticsAPI.sTAG, "[实时任务:重复启动，忽略]");
                return false;
            }
            CacheConfig cacheConfig = getCacheConfig();

            EventCellDao database = getEventRepo();
            int maxCount = cacheConfig.getMaxUploadCount();
            List<EventCell> events = database.queryEvents(TaskType.now, maxCount);
            if (events.size() == 0) {
                // Clearing ready makes later runTask calls stop at the not-ready check.
                ready = false;
            } else {
                // Example: maxUploadCount 20 with 8 now rows asks for up to 12 common rows, oldest
                // first.
                if (events.size() < maxCount) {
                    List<EventCell> dataFill = database.queryEvents(TaskType.common, maxCount - events.size());
                    events.addAll(dataFill);
                    LogUtils.d(SnailStaticsAPI.sTAG, "[实时任务:添加", dataFill.size() + "条普通事件]");
                }
                LogUtils.d(SnailStaticsAPI.sTAG, "[实时任务:总发送", events.size() + "条]");
                sending = true;
                sendEvents(events);
                doTask = true;
            }
        }
        return doTask;
    }

    @Override
    int getDataCount() {
        return getEventRepo().countEvents(TaskType.now);
    }
}
