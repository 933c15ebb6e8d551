package unnamed;

/**
 * Keeps the local A/B configuration that ABTestManager.init hands on.
 */
public class AdConfigureManager {
    private static final AdConfigureManager INSTANCE = new AdConfigureManager();

    private AbConfigure configure;

    public static AdConfigureManager getInstance() {
        return INSTANCE;
    }

    public void setConfigure(AbConfigure configure) {
        this.configure = configure;
    }
}
