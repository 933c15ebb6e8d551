/*
 * Measures how long an event lasted and hands it to TaskManager. stop adds the time since the
 * timer's start time to the timer's total and records that total as event_duration. Each finish
 * variant passes the stopped event to a different TaskManager queue.
 */
package unnamed;

import com.snail.statics.task.TaskManager;

import java.util.concurrent.TimeUnit;

/**
 * An event that measures the time from its creation to finish(), sent as event_duration (ms).
 */
public class TimedEvent extends StaticsEvent {
    private final DurationTimer timer = new DurationTimer(TimeUnit.MILLISECONDS);

    public TimedEvent(int type, String eventName) {
        super(type, eventName);
    }

    private TimedEvent stop() {
        timer.addDuration(System.currentTimeMillis() - timer.getStartTime());
        // Restarting from now makes a second stop add only the time since the first, so
        // event_duration stays a running total.
        timer.setStartTime(System.currentTimeMillis());
        putNumber("event_duration", timer.getDuration());
        return this;
    }

    public void finish() {
        TaskManager.getInstance().addTask(stop());
    }

    public static void finishEventImmediate(TimedEvent event) {
        TaskManager.getInstance().addNowTask(event.stop());
    }

    public static void finishEvent(TimedEvent event) {
        TaskManager.getInstance().addCommonTask(event.stop());
    }

    public static void finishEventDeferred(TimedEvent event) {
        TaskManager.getInstance().addLazyTask(event.stop());
    }
}
