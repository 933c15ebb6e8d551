package unnamed;

/**
 * Builds the main process's "alive" events (e.g. alive_ab when the A/B value changes).
 */
public class AliveReporter {
    private final StatsEnvironment environment;

    public AliveReporter(StatsEnvironment environment) {
        this.environment = environment;
    }

    public EventBuilder createEvent(String eventName) {
        return environment.createEventBuilder(512, eventName);
    }
}
