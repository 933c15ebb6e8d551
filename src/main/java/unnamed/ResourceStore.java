/*
 * Declares getting, saving and deleting resource entries by name.
 */
package unnamed;

public interface ResourceStore {
    ResourceEntry getEntry(String entryName);
    void saveEntry(ResourceEntry resourceEntry);
    ResourceEntry deleteEntry(String entryName);
}
