/*
 * Stores, counts and uploads events of the common task type through the event repository inherited
 * from BaseTask. getDelay tells TaskManager.autoSchedule whether common data exists and how long
 * to wait before sending. dispatchCommon runs when that scheduled request fires. It reads one
 * batch of common rows, tops it up with realtime rows, marks the task as sending and passes the
 * batch to sendEvents.
 */
package com.snail.statics.task;

import android.content.Context;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.db.EventCell;
import com.snail.statics.db.EventCellDao;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

import unnamed.TaskParams;

class CommonTask extends BaseTask {

    CommonTask(Context context, TaskManager taskManager) {
        super(context, taskManager);
    }

    @Override
    void saveData(JSONObject json) {
        LogUtils.d(SnailStaticsAPI.sTAG, "[普通任务:保存数据]");
        getEventRepo().saveEvent(TaskType.common, json);
    }

    @Override
    int getDataCount() {
        return getEventRepo().countEvents(TaskType.common);
    }

    @Override
    public long getDelay() {
        // A return of -1 means no common rows are stored, and autoSchedule reads any negative
        // value as "nothing to send". Otherwise the wait is the Wi-Fi delay on Wi-Fi and the
        // normal delay elsewhere. It drops to 5000 ms once the stored count passes the threshold.
        // For example, a threshold of 50 with 51 rows gives 5000 ms on any network.
        int dataCount = getDataCount();
        if (dataCount <= 0) {
            LogUtils.d(SnailStaticsAPI.sTAG, "[普通任务:无数据]");
            return -1;
        } else {
            TaskParams params = getCacheConfig();
            long delay = NetworkUtils.isWifi(context) ? getCacheConfig().getWifiDelay()
                    : params.getDelay();
            if (params.getThreshold() < dataCount)
                delay = 5 * 1000;
            LogUtils.d(SnailStaticsAPI.sTAG, "[普通任务:准备就绪]");
            return delay;
        }
    }

    /**
     * Returns true only when a batch was handed to sendEvents. runScheduledTask treats true as
     * "this round continues" and false as a reason to dispatch again.
     */
    public boolean dispatchCommon() {
        boolean handle = false;
        LogUtils.d(SnailStaticsAPI.sTAG, "[普通任务:task]");
        if (!isReady()) {
            LogUtils.d(SnailStaticsAPI.sTAG, "[普通任务:未就绪]");
        } else if (isSending()) {
            LogUtils.d(SnailStaticsAPI.sTAG, "[普通任务:重复启动，忽略]");
        } else {
            TaskParams params = getCacheConfig();
            EventCellDao database = getEventRepo();
            int maxCount = params.getMaxCount();
            List<EventCell> sendEvents = database.queryEvents(TaskType.common,
                    maxCount);

            if (sendEvents.size() == 0) {
                LogUtils.d(SnailStaticsAPI.sTAG,
                        "[普通任务:无数据，发送取消]");
                // Clearing ready matters because autoSchedule returns early while common is ready
                // with data, so a stale flag would stop it choosing this task again.
                ready = false;
            } else {
                // 长度不足，需要加入一些实时事件
                if (sendEvents.size() < maxCount) {
                    // For example, a maxCount of 100 with 30 common rows asks for at most 70
                    // realtime rows, so the batch never exceeds maxCount.
                    List<EventCell> realEvents = database.queryEvents(
                            TaskType.now, maxCount - sendEvents.size());
                    sendEvents.addAll(realEvents);
                    LogUtils.d(SnailStaticsAPI.sTAG, "[普通任务:添加",
                            realEvents.size() + "条实时事件]");
                }
                LogUtils.d(SnailStaticsAPI.sTAG, "[普通任务:总发送",
                        sendEvents.size() + "条]");
                // sending is set before sendEvents, so a second call made before the upload ends
                // takes the isSending branch and is ignored.
                sending = true;
                sendEvents(sendEvents);
                handle = true;
            }
        }
        return handle;
    }
}
