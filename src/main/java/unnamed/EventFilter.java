package unnamed;

public interface EventFilter {
    /**
     * False drops the event.
     */
    boolean accept(EventInfo info);
}
