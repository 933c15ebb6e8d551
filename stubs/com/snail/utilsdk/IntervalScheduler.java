// Stand-in for the maker's utility SDK (com.snail.utilsdk): runs Tasks at a fixed interval on one
// background daemon thread (wall-clock time) until they are cancelled. onInterval() runs on that
// thread, so tasks that touch views post to the UI thread themselves.
package com.snail.utilsdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class IntervalScheduler {

    private static IntervalScheduler instance;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "IntervalScheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Task, ScheduledFuture<?>> running = new HashMap<>();

    private IntervalScheduler() {
    }

    public static synchronized IntervalScheduler getInstance() {
        if (instance == null) {
            instance = new IntervalScheduler();
        }
        return instance;
    }

    /** Starts the task, first tick one interval from now; a task already running is left as is. */
    public synchronized void schedule(Task task) {
        if (running.containsKey(task)) {
            return;
        }
        long interval = Math.max(1, task.intervalMs);
        running.put(task, executor.scheduleAtFixedRate(() -> tick(task), interval, interval,
                TimeUnit.MILLISECONDS));
    }

    /** Stops the task; ticks already under way finish. Unknown tasks are ignored. */
    public synchronized void cancel(Task task) {
        ScheduledFuture<?> future = running.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }

    private static void tick(Task task) {
        try {
            task.onInterval();
        } catch (RuntimeException e) {
            // An exception would end the repetition silently; log it and keep the task running.
            LogUtils.e(LogUtils.SWITCH_TAG, "IntervalScheduler task failed", e);
        }
    }

    /** Work repeated every intervalMs milliseconds while scheduled. */
    public abstract static class Task {

        private final int intervalMs;

        protected Task(int intervalMs) {
            this.intervalMs = intervalMs;
        }

        public abstract void onInterval();
    }
}
