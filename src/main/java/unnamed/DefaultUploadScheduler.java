package unnamed;

/**
 * Back-off of the uploads: each failed upload doubles the wait added before the next one (from
 * 30 s up to the environment's upload interval); a success or a network coming back clears it.
 */
public class DefaultUploadScheduler implements UploadScheduler {
    private final StatsEnvironment environment;
    private volatile long intervalMillis;

    public DefaultUploadScheduler(StatsEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public void start() {
        intervalMillis = intervalMillis == 0 ? 30 * 1000L
                : Math.min(intervalMillis * 2, environment.getUploadInterval());
    }

    @Override
    public void cancel() {
        intervalMillis = 0;
    }

    @Override
    public long getIntervalMillis() {
        return intervalMillis;
    }

    @Override
    public void stop() {
        intervalMillis = 0;
    }
}
