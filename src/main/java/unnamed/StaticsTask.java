package unnamed;

/**
 * An event the statistics worker can be asked to send later (TaskHandler.sendTask).
 */
public interface StaticsTask {
}
