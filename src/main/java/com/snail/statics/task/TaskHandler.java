/*
 * Routes the statistics scheduler's work through one looper thread: the post and send methods wrap
 * JSON data, cell lists or task objects in messages, and handleMessage turns each message code
 * back into a call on the TaskManager or its database. Because messages run one at a time in
 * order, saves, deletes and fail-count updates never overlap on that thread. The controller is
 * held weakly, and once it is cleared or collected every incoming message is dropped without
 * effect.
 */
package com.snail.statics.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.db.EventCell;
import com.snail.utilsdk.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityStatics;
import unnamed.EventBuilder;
import unnamed.StaticsTask;
import unnamed.TimedEvent;

/**
 * Message codes: 1/2/3 save common/now/lazy data, 4 deletes by the id in the data bundle, 5 by an
 * id array, 6 a list, 7 one cell. 8 updates failed cells, 9 runs the scheduled task with its
 * request code in arg1, 10 runs autoSchedule, 11-14 dispatch tasks. All of them run in order on
 * the given looper's thread.
 */
public class TaskHandler extends Handler {
    /**
     * Weak, so pending messages do not keep the controller alive.
     */
    private WeakReference<TaskManager> controllerRef;

    TaskHandler(TaskManager controller, Looper looper) {
        super(looper);
        this.controllerRef = new WeakReference<>(controller);
    }

    // 11: 无类型, 12: common, 13: now, 14: lazy
    private void dispatchTask(Message message) {
        // Messages without an object carry nothing to dispatch and are ignored.
        if (message == null || message.obj == null) {
            return;
        }
        // Code 11 calls the object's own send, finish or report method; codes 12 to 14 use the
        // static common, immediate or deferred variants, while ActivityStatics reports the same
        // way for every code.
        if (message.what == 11) {
            if (message.obj instanceof EventBuilder) {
                ((EventBuilder) message.obj).send();
            } else if (message.obj instanceof TimedEvent) {
                ((TimedEvent) message.obj).finish();
            } else if (message.obj instanceof ActivityStatics) {
                ((ActivityStatics) message.obj).report();
            }
        } else if (message.what == 13) {
            if (message.obj instanceof EventBuilder) {
                EventBuilder.sendEventImmediate((EventBuilder) message.obj);
            } else if (message.obj instanceof TimedEvent) {
                TimedEvent.finishEventImmediate((TimedEvent) message.obj);
            } else if (message.obj instanceof ActivityStatics) {
                ((ActivityStatics) message.obj).report();
            }
        } else if (message.what == 12) {
            if (message.obj instanceof EventBuilder) {
                EventBuilder.sendEvent((EventBuilder) message.obj);
            } else if (message.obj instanceof TimedEvent) {
                TimedEvent.finishEvent((TimedEvent) message.obj);
            } else if (message.obj instanceof ActivityStatics) {
                ((ActivityStatics) message.obj).report();
            }
        } else if (message.what == 14) {
            if (message.obj instanceof EventBuilder) {
                EventBuilder.sendEventDeferred((EventBuilder) message.obj);
            } else if (message.obj instanceof TimedEvent) {
                TimedEvent.finishEventDeferred((TimedEvent) message.obj);
            } else if (message.obj instanceof ActivityStatics) {
                ((ActivityStatics) message.obj).report();
            }
        }
    }

    void clearController() {
        if (controllerRef != null) {
            controllerRef.clear();
        }
    }

    void scheduleRequest(int requestCode, long delayMills) {
        // Removing earlier code 9 messages leaves at most one scheduled run pending, so a new
        // request replaces the old one along with its request code.
        removeMessages(9);
        // A negative delay is clamped to 0 and runs as soon as the looper gets to it.
        long defer = Math.max(0, delayMills);
        Message message = Message.obtain();
        message.what = 9;
        message.arg1 = requestCode;
        sendMessageDelayed(message, defer);
    }

    public void sendTask(StaticsTask task, TaskType taskType, long delayMills) {
        Message message = Message.obtain();
        // A null type maps to code 11, which uses the task's own send path instead of a typed one.
        if (taskType == null) {
            message.what = 11;
        } else if (taskType == TaskType.common) {
            message.what = 12;
        } else if (taskType == TaskType.now) {
            message.what = 13;
        } else if (taskType == TaskType.lazy) {
            message.what = 14;
        }
        message.obj = task;
        // Task messages are never removed or merged, unlike scheduleRequest, so each call
        // dispatches once.
        sendMessageDelayed(message, delayMills);
    }

    void postFailedEvents(List<EventCell> failedEventCells) {
        // Null or empty lists post nothing, so code 8 only reaches updateFailedEvents with cells
        // to update.
        if (failedEventCells == null || failedEventCells.size() == 0) {
            return;
        }
        Message message = Message.obtain();
        message.what = 8;
        message.obj = failedEventCells;
        sendMessage(message);

    }

    void postCommonData(JSONObject data) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = data;
        sendMessage(message);
    }

    void postLazyData(JSONObject data) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = data;
        sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d(SnailStaticsAPI.sTAG, "收到消息" + msg.what);
        // When the controller is gone the message does nothing, and any data it carried is not
        // saved.
        TaskManager controller = controllerRef.get();
        if (controller != null) {
            if (msg.what == 10) {
                controller.autoSchedule();
            } else if (msg.what == 9) {
                controller.runScheduledTask(msg.arg1);
            } else if (msg.what == 1) {
                controller.saveTaskData(TaskType.common, (JSONObject) msg.obj);
            } else if (msg.what == 2) {
                controller.saveTaskData(TaskType.now, (JSONObject) msg.obj);
            } else if (msg.what == 3) {
                controller.saveTaskData(TaskType.lazy, (JSONObject) msg.obj);
            } else if (msg.what == 4) {
                // Code 4 reads the id from the message's data bundle rather than obj; a bundle
                // without id yields 0.
                controller.getDatabase().deleteById(msg.getData().getLong("id"));
            } else if (msg.what == 6) {
                controller.getDatabase().deleteEvents((List<EventCell>) msg.obj);
            } else if (msg.what == 7) {
                controller.getDatabase().deleteEvent((EventCell) msg.obj);
            } else if (msg.what == 5) {
                // Code 5 expects a long array in obj and deletes each id in turn.
                controller.getDatabase().deleteByIds((long[]) msg.obj);
            } else if (msg.what == 8) {
                controller.getDatabase().updateFailedEvents((List<EventCell>) msg.obj);
            } else if (msg.what == 11
                    || msg.what == 12
                    || msg.what == 13
                    || msg.what == 14) {
                dispatchTask(msg);
            }
        }
    }

    void postAutoSchedule() {
        Message message = Message.obtain();
        message.what = 10;
        sendMessage(message);
    }

    void postSucceededEvents(List<EventCell> succeedEventCells) {
        // Null or empty lists are dropped here, so code 6 is only sent with cells to delete.
        if (succeedEventCells == null || succeedEventCells.size() == 0) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 6;
        msg.obj = succeedEventCells;
        sendMessage(msg);
    }

    void postNowData(JSONObject data) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = data;
        sendMessage(message);
    }
}
