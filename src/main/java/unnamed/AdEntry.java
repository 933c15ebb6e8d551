package unnamed;

/**
 * One loaded ad object and its times: the base (load) time, and the elapsed ms since it that each
 * getter reports (close, reward, show, click).
 */
public class AdEntry {
    private final String adId;
    private final Object ad;
    private long baseTime;

    public AdEntry(String adId, Object ad) {
        this.adId = adId;
        this.ad = ad;
    }

    public void init() {
        baseTime = System.currentTimeMillis();
    }

    public boolean matches(Object instance) {
        return ad == instance;
    }

    public long getBaseTime() {
        return baseTime;
    }

    private long elapsed() {
        return baseTime > 0 ? System.currentTimeMillis() - baseTime : 0;
    }

    public long getCloseElapsed() {
        return elapsed();
    }

    public long getRewardElapsed() {
        return elapsed();
    }

    public long getShowElapsed() {
        return elapsed();
    }

    public long getClickElapsed() {
        return elapsed();
    }

    public Object getAd() {
        return ad;
    }

    public String getAdId() {
        return adId;
    }
}
