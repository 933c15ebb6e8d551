package unnamed;

/**
 * Base of the controllers that show a position's full-screen ads in an activity.
 */
public abstract class BaseAdController implements ResourceEntry {
}
