package unnamed;

import android.content.Context;

/**
 * The A/B server's clock as taken from the first answer of this run (unix_ms).
 */
public class ServerTimeManager {
    private static final ServerTimeManager INSTANCE = new ServerTimeManager();

    private long serverTime;
    private boolean hasServerTime;

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new run starts without a server time.
     */
    public void init(Context context) {
        hasServerTime = false;
    }

    public boolean hasServerTime() {
        return hasServerTime;
    }

    public void setServerTime(long time) {
        serverTime = time;
        hasServerTime = true;
    }
}
