/*
 * A process-wide singleton that sends each tracking event to one of three upload tasks, realtime,
 * common or lazy, and decides which task uploads next. Events pass the event filter and the task
 * type policy, and are then posted to one worker HandlerThread. saveTaskData stores a record and
 * calls dispatch, which posts autoSchedule to the worker. autoSchedule picks the first task with
 * data in realtime, common, lazy order and schedules a request keyed by that task's hash code.
 * runScheduledTask later runs the matching task. Network results and connectivity changes dispatch
 * again. getInstance returns null until initInstance has run.
 */
package com.snail.statics.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.db.EventCell;
import com.snail.statics.db.EventCellDao;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.ProcessUtils;

import java.util.List;

import org.json.JSONObject;

import unnamed.DefaultTaskTypePolicy;
import unnamed.EventFilter;
import unnamed.EventInfo;
import unnamed.TaskTypePolicy;
import unnamed.UploadScheduler;

public class TaskManager {

    /**
     * Volatile so the double-checked locking in initInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile TaskManager instance;

    private TaskHandler worker;
    private Context appContext;

    /**
     * 当前进程是否允许更新数据库
     */
    private boolean canWriteDatabase = false;

    /**
     * 上一次网络请求成功时间
     */
    private long lastNetworkSuccess = 0;
    /**
     * Written by NetworkReceiver. It starts false, so autoSchedule sends nothing until the
     * receiver has reported a connection.
     */
    boolean networkConnected;

    private UploadScheduler uploadScheduler;

    private EventFilter filter;

    private TaskTypePolicy taskTypePolicy;

    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    /**
     * Package-visible so NetworkReceiver can cancel them. Each stays null until its getter first
     * runs.
     */
    RealtimeTask nowTask;
    CommonTask commonTask;
    LazyTask lazyTask;

    private EventCellDao database;

    // 获取实时任务
    private RealtimeTask getNowTask() {
        if (nowTask == null) {
            nowTask = new RealtimeTask(appContext, this);
        }
        return nowTask;
    }

    private void checkProcess() {
        // An empty name means only the main process may write. Otherwise the name must start with
        // ':' and is appended to the package name; for example, ":push" with package
        // com.example.app matches the process com.example.app:push. In any other process the flag
        // stays false.
        String dbDataProcess = SnailStaticsAPI.sharedInstance().getConfig()
            .getDbDataProcess();
        boolean isOnMainProcess = ProcessUtils.isMainProcess(appContext);
        if (TextUtils.isEmpty(dbDataProcess)) {
            // 默认在主进程中更新数据库
            canWriteDatabase = isOnMainProcess;
        } else {
            if (!dbDataProcess.startsWith(":")) {
                throw new UnsupportedOperationException("json配置文件中up_db_data_process进程名" +
                    dbDataProcess + "要以:开头");
            }
            boolean isDbDataProcess = ProcessUtils
                .isProcess(appContext, appContext.getPackageName() + dbDataProcess);
            if (isDbDataProcess) {
                // 在指定进程中更新
                canWriteDatabase = true;
            }
        }
    }

    /**
     * The application context is kept so no Activity is held. checkProcess must run first because
     * getDatabase reads canWriteDatabase when it creates the repository.
     */
    private TaskManager(Context context) {
        appContext = context.getApplicationContext();
        checkProcess();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(networkReceiver, filter);
    }

    private TaskTypePolicy getTaskTypePolicy() {
        // Falls back from the configured policy to DefaultTaskTypePolicy, so this method never
        // returns null.
        if (taskTypePolicy == null)
            taskTypePolicy = SnailStaticsAPI.sharedInstance()
                .getConfig().getTaskTypePolicy();
        if (taskTypePolicy == null)
            taskTypePolicy = new DefaultTaskTypePolicy();
        return taskTypePolicy;
    }

    /**
     * 获取上传策略
     */
    private UploadScheduler getUploadScheduler() {
        // The configured scheduler may be absent, so this can return null and every caller checks
        // for that.
        if (uploadScheduler == null) {
            uploadScheduler = SnailStaticsAPI.sharedInstance()
                .getConfig().getUploadTimer();
        }
        return uploadScheduler;
    }

    private LazyTask getLazyTask() {
        if (lazyTask == null) {
            lazyTask = new LazyTask(appContext, this);
        }
        return lazyTask;
    }

    private TaskHandler createWorker() {
        // All posted work runs in order on this one thread's looper, so inserts, deletions and
        // scheduling never run at the same time as each other.
        HandlerThread thread = new HandlerThread("com.snail.statics.worker", 1);
        thread.start();
        return new TaskHandler(this, thread.getLooper());
    }

    public static TaskManager getInstance() {
        return instance;
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance until
     * destroy clears it.
     */
    public static TaskManager initInstance(Context context) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager(context);
                }
            }
        }
        return instance;
    }

    private EventFilter getFilter() {
        if (filter == null) {
            filter = SnailStaticsAPI.sharedInstance().getConfig()
                .getEventFilter();
        }
        return filter;
    }

    private CommonTask getCommonTask() {
        if (commonTask == null) {
            commonTask = new CommonTask(appContext, this);
        }
        return commonTask;
    }

    public EventCellDao getDatabase() {
        if (database == null) {
            // The write permission is fixed by whatever canWriteDatabase holds at the first call.
            database = EventCellDao.getInstance(appContext, canWriteDatabase);
        }
        return database;
    }

    private boolean isAllowed(EventInfo info) {
        // A null event is rejected. If no filter is configured, every event is accepted.
        if (info == null)
            return false;
        if (filter == null)
            getFilter();
        return filter == null || filter.accept(info);
    }

    /**
     * 注销网络监听并释放资源
     */
    public void destroy() {
        LogUtils.d(SnailStaticsAPI.sTAG, "");
        appContext.unregisterReceiver(networkReceiver);
        if (database != null)
            database.close();
        if (worker != null)
            worker.clearController();
        // Clearing the singleton lets a later initInstance build a fresh manager and register the
        // receiver again.
        instance = null;
    }

    void resetDelay() {
        if (getUploadScheduler() != null)
            getUploadScheduler().stop();
    }

    /**
     * Only posts to the worker, so autoSchedule always runs on the worker thread and never on the
     * caller's thread.
     */
    public void dispatch() {
        LogUtils.d(SnailStaticsAPI.sTAG, "");
        getWorker().postAutoSchedule();
    }

    /**
     * 添加懒任务
     */
    public void addLazyTask(final EventInfo info) {
        if (isAllowed(info))
            getWorker().postLazyData(info.getData());
    }

    /**
     * The hash code tells which task was scheduled, and only that task is asked to continue. If it
     * starts another round, nothing more is scheduled. Otherwise dispatch picks the next task.
     */
    void runScheduledTask(int hashCode) {
        LogUtils.d(SnailStaticsAPI.sTAG, "[管理器:onNext]");
        // 对应任务继续执行时不再重新调度
        if ((getNowTask().hashCode() == hashCode && getNowTask().runTask()) ||
            (getLazyTask().hashCode() == hashCode && getLazyTask().runTask()) ||
            (getCommonTask().hashCode() == hashCode && getCommonTask().dispatchCommon()))
            return;
        dispatch();
    }

    public void addTask(final EventInfo info) {
        if (info == null)
            return;
        // A type that matches none of the three branches is handled as a common event.
        final TaskType type = getTaskTypePolicy().getTaskType(info);
        if (type == TaskType.now) {
            addNowTask(info);
        } else if (type == TaskType.common) {
            addCommonTask(info);
        } else if (type == TaskType.lazy) {
            addLazyTask(info);
        } else {
            addCommonTask(info);
        }
    }

    void saveTaskData(TaskType taskType, JSONObject json) {
        // A null record is dropped without dispatching. Types other than now and lazy are stored
        // as common.
        if (json != null) {
            if (taskType == TaskType.now) {
                getNowTask().saveData(json);
            } else if (taskType == TaskType.lazy) {
                getLazyTask().saveData(json);
            } else {
                getCommonTask().saveData(json);
            }
            dispatch();
        }
    }

    void updateFailedRecords(List<EventCell> events) {
        getWorker().postFailedEvents(events);
    }

    void onNetworkTaskDone(boolean isSuccess) {
        LogUtils.d(SnailStaticsAPI.sTAG, "[管理器:网络任务完成]");
        // dispatch runs on success and on failure alike, so the next batch is always considered.
        if (isSuccess)
            lastNetworkSuccess = System.currentTimeMillis();
        dispatch();
    }

    /**
     * 添加实时任务
     */
    public void addNowTask(final EventInfo info) {
        if (isAllowed(info))
            getWorker().postNowData(info.getData());
    }

    /**
     * 增加应急时间
     */
    void extendDelay() {
        LogUtils.d(SnailStaticsAPI.sTAG, "[管理器:应急时间增加]");
        if (getUploadScheduler() != null)
            getUploadScheduler().start();
    }

    void cancelDelay() {
        if (getUploadScheduler() != null) {
            getUploadScheduler().cancel();
        }
    }

    // 选取单个任务，自动排队计算发送
    void autoSchedule() {
        LogUtils.d(SnailStaticsAPI.sTAG, "");
        // A disconnected network ends the round here. NetworkReceiver dispatches again once the
        // connection returns.
        if (!networkConnected) {
            LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:网络错误，取消]");
            return;
        }
        // 如果有任务在运行，就返回
        BaseTask task = null;
        long delay = 0;
        RealtimeTask nowTask = getNowTask();
        // If any of the three tasks is sending, the nested checks fall through to the "busy" log
        // and nothing is scheduled.
        if (!nowTask.isSending()) {
            task = nowTask;
            CommonTask commonTask = getCommonTask();
            if (!commonTask.isSending()) {
                LazyTask lazyTask = getLazyTask();
                if (!lazyTask.isSending()) {
                    // A ready realtime task already has a request pending, so scheduling another
                    // would duplicate it.
                    if (nowTask.isReady()) {
                        LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:实时任务准备中，忽略]");
                        return;
                    } else {
                        delay = nowTask.getDelay();
                        // A non-negative delay means realtime data exists. The other two tasks are
                        // cancelled so that only this one is pending.
                        if (delay >= 0) {
                            LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:实时事件可发送]");
                            commonTask.cancel();
                            lazyTask.cancel();
                            nowTask.ready = true;
                        } else {
                            task = commonTask;
                            delay = commonTask.getDelay();
                            if (delay >= 0) {
                                LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:普通事件可发送]");
                                if (commonTask.isReady()) {
                                    LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:普通任务准备中，忽略]");
                                    return;
                                } else {
                                    lazyTask.cancel();
                                    nowTask.cancel();
                                    commonTask.ready = true;
                                }
                            } else {
                                task = lazyTask;
                                delay = lazyTask.getDelay();
                                if (delay >= 0) {
                                    LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:惰性事件可发送]");
                                    if (lazyTask.isReady()) {
                                        LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:惰性任务准备中，忽略]");
                                        return;
                                    } else {
                                        commonTask.cancel();
                                        nowTask.cancel();
                                        lazyTask.ready = true;
                                    }
                                }
                            }
                        }
                        // Here each of the three tasks returned a negative delay from getDelay.
                        if (delay < 0) {
                            LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:全部无数据，忽略]");
                            return;
                        }
                        long sleepDelay = 0;
                        if (getUploadScheduler() != null)
                            sleepDelay = getUploadScheduler().getIntervalMillis();
                        // For example, a common delay of 5000 ms with a 30000 ms scheduler
                        // interval schedules the request 35000 ms ahead.
                        delay += sleepDelay;
                        // The hash code identifies the task when the request runs, and
                        // runScheduledTask matches it again later.
                        getWorker().scheduleRequest(task.hashCode(), delay);
                        return;
                    }
                }
            }
        }
        LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:任务繁忙，忽略]");
    }

    public TaskHandler getWorker() {
        if (worker == null)
            worker = createWorker();
        return worker;
    }

    /**
     * 添加普通任务
     */
    public void addCommonTask(EventInfo info) {
        if (isAllowed(info))
            getWorker().postCommonData(info.getData());
    }

    void deleteSentRecords(List<EventCell> events) {
        // Posting to the worker keeps the deletion of sent rows in order with inserts made on the
        // same thread.
        getWorker().postSucceededEvents(events);
    }
}
