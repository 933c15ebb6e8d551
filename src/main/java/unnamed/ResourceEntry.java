package unnamed;

/**
 * An entry of a ResourceStore.
 */
public class ResourceEntry {
}
