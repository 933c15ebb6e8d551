package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ad requests off the calling thread.
 */
public class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void runAsync(Runnable task) {
        EXECUTOR.execute(task);
    }
}
