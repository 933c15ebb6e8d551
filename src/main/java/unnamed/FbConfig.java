package unnamed;

/**
 * Facebook settings of one load: the total timeout in ms.
 */
public class FbConfig {
    public long timeout;

    public FbConfig(long timeout) {
        this.timeout = timeout;
    }
}
