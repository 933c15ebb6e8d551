package unnamed;

import com.snail.statics.task.TaskManager;

import java.util.Date;

/**
 * An app event: fields are added with put, then send() hands it to TaskManager, whose policy
 * picks the task; the static helpers pick the task themselves.
 */
public class EventBuilder extends StaticsEvent {

    public EventBuilder(int type, String eventName) {
        super(type, eventName);
    }

    /**
     * Numbers, booleans and dates keep their kind; anything else is stored as its text.
     */
    public EventBuilder put(String key, Object value) {
        if (value instanceof Number) {
            putNumber(key, (Number) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Date) {
            putDate(key, (Date) value);
        } else {
            putString(key, value == null ? null : value.toString());
        }
        return this;
    }

    public void send() {
        TaskManager.getInstance().addTask(this);
    }

    public static void sendEventImmediate(EventBuilder builder) {
        TaskManager.getInstance().addNowTask(builder);
    }

    public static void sendEvent(EventBuilder builder) {
        TaskManager.getInstance().addCommonTask(builder);
    }

    public static void sendEventDeferred(EventBuilder builder) {
        TaskManager.getInstance().addLazyTask(builder);
    }
}
