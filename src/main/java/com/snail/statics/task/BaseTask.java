/*
 * Shared base for upload tasks: subclasses save events to the scheduler's database, report a delay
 * and call sendEvents, and the EventSender created here calls back into onSuccess or onFailure.
 * The ready flag marks a task as runnable and sending blocks a second send while one is in flight.
 * Both callbacks hand the cells back to the scheduler, adjust its delay, clear both flags and then
 * report whether the upload worked.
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
import unnamed.EventSender;
import unnamed.SendCallback;
import unnamed.StatsEnvironment;

abstract class BaseTask implements SendCallback {
    boolean ready = false;//针对单个任务是否可执行的标识
    boolean sending = false;
    Context context;
    StatsEnvironment config;
    TaskManager scheduler;
    private EventCellDao eventRepo;
    private CacheConfig cacheConfig;
    private EventSender sender;

    BaseTask(Context ctx, TaskManager scheduler) {
        this.context = ctx;
        this.scheduler = scheduler;
        this.config = SnailStaticsAPI.sharedInstance().getConfig();
        this.sender = new EventSender(this);
    }

    public void cancel() {
        if (ready) {
            ready = false;
            LogUtils.d(SnailStaticsAPI.sTAG, "任务取消");
        }
    }

    boolean isSending() {
        return sending;
    }

    abstract void saveData(final JSONObject json);

    /**
     * The report config is read once and cached; if the environment has none, a default built from
     * the upload interval is cached instead, so later changes to either are not picked up.
     */
    CacheConfig getCacheConfig() {
        if (this.cacheConfig == null) {
            this.cacheConfig = config.getReportConfig();
        }
        if (this.cacheConfig == null) {
            this.cacheConfig = new CacheConfig(config.getUploadInterval());
        }
        return this.cacheConfig;
    }

    boolean isReady() {
        return ready;
    }

    abstract long getDelay();

    abstract int getDataCount();

    /**
     * Fetched from the scheduler on first use and kept afterwards.
     */
    public EventCellDao getEventRepo() {
        if (eventRepo == null) {
            eventRepo = scheduler.getDatabase();
        }
        return eventRepo;
    }

    @Override
    public void onSuccess(List<EventCell> eventCells) {
        LogUtils.d(SnailStaticsAPI.sTAG, "onSucess()");
        // Sent rows go for deletion and the delay is reset before the flags are cleared and the
        // scheduler is told the upload finished.
        scheduler.deleteSentRecords(eventCells);
        scheduler.resetDelay();
        ready = false;
        sending = false;
        scheduler.onNetworkTaskDone(true);
    }

    @Override
    public void onFailure(List<EventCell> eventCells, String err) {
        LogUtils.d(SnailStaticsAPI.sTAG, "onFailure():" + err);
        // Failed cells go back through the scheduler to be stored, and the wait before the retry is
        // lengthened via extendDelay.
        scheduler.updateFailedRecords(eventCells);
        scheduler.extendDelay();
        ready = false;
        sending = false;
        scheduler.onNetworkTaskDone(false);
    }

    /**
     * 发送数据
     */
    void sendEvents(List<EventCell> events) {
        sender.send(events);
    }
}
