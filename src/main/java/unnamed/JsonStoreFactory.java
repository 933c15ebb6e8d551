package unnamed;

/**
 * The other half of the A/B bean contract (with JsonStore): ABTestManager.getAbValueAt makes a
 * bean class through its public no-arg constructor and asks it for the empty bean that then takes
 * the stored JSON.
 */
public interface JsonStoreFactory {
    JsonStore create();
}
