package unnamed;

/**
 * The ad parts of one activity.
 */
public interface IActivityContainer {
    ResourceStore getStore();
}
