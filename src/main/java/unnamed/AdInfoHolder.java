/*
 * Collects the ad entries loaded for one unit and answers timing questions about them. addEntries
 * wraps each raw ad object in an AdEntry and initialises it. init stores the config plus ad id,
 * timeout and height from an AdContext, then initialises every stored entry again. The four
 * elapsed-time lookups find the first entry that matches a given ad instance. buildResult combines
 * the stored context values with the first entry's base time to create a tracking event.
 */
package unnamed;

import com.st.adsdk.AdContext;
import com.st.adsdk.AdStyle;

import java.util.ArrayList;
import java.util.List;

public class AdInfoHolder {

    /**
     * Stays null until addEntries runs; all readers check for null, and the loops also skip null
     * elements.
     */
    private List<AdEntry> entries;
    private int adId;
    private int timeout;
    private AdConfig config;
    private Object extra;
    private int height;

    public int getModuleId() {
        // -1 until init supplies a config.
        return config != null ? config.getModuleId() : -1;
    }


    public void addEntries(String adUnitId, List<Object> ads) {
        // The list is created even when ads is null or empty, so getEntries is non-null after
        // any call, while isEmpty still reports true.
        if (entries == null) {
            entries = new ArrayList<>();
        }
        if (ads == null || ads.isEmpty()) {
            return;
        }
        for (Object item : ads) {
            AdEntry entry = new AdEntry(adUnitId, item);
            // Each entry is initialised as soon as it is added; a later init call initialises it
            // again.
            entry.init();
            entries.add(entry);
        }
    }

    public List<AdEntry> getEntries() {
        return entries;
    }

    public boolean isEmpty() {
        return entries == null || entries.isEmpty();
    }


    public String getBannerName() {
        return AdStyle.getBannerName(extra);
    }

    /**
     * Can run before or after addEntries. Entries that already exist are initialised again, while
     * entries added afterwards are initialised by addEntries itself.
     */
    public void init(AdContext context, AdConfig config, Object extra) {
        this.config = config;
        this.adId = context.getAdId();
        this.timeout = context.getTimeout();
        this.height = context.getHeight();
        this.extra = extra;

        if (entries != null && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null) {
                    entry.init();
                }
            }
        }
    }

    /**
     * Returns the value from the first entry that matches the instance. A null instance, an empty
     * list and no match all give 0, so a caller cannot tell these cases apart from a real zero.
     */
    public long getCloseElapsed(Object instance) {
        if (instance == null) {
            return 0;
        }
        if (entries != null && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null) {
                    if (entry.matches(instance)) {
                        return entry.getCloseElapsed();
                    }
                }
            }
        }
        return 0;
    }

    public long getRewardElapsed(Object instance) {
        if (instance == null) {
            return 0;
        }
        if (entries != null && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null) {
                    if (entry.matches(instance)) {
                        return entry.getRewardElapsed();
                    }
                }
            }
        }
        return 0;
    }

    public long getShowElapsed(Object instance) {
        if (instance == null) {
            return 0;
        }
        if (entries != null && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null) {
                    if (entry.matches(instance)) {
                        return entry.getShowElapsed();
                    }
                }
            }
        }
        return 0;
    }

    public long getClickElapsed(Object instance) {
        if (instance == null) {
            return 0;
        }
        if (entries != null && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null) {
                    if (entry.matches(instance)) {
                        return entry.getClickElapsed();
                    }
                }
            }
        }
        return 0;
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * Uses only the first entry's base value as the cost. It returns null when there are no
     * entries or the first one is null. config must be set by init first.
     */
    public EventBuilder buildResult(String adUnitId) {
        if (entries == null || entries.size() == 0) {
            return null;
        }
        AdEntry entry = entries.get(0);
        if (entry == null) {
            return null;
        }
        long cost = entry.getBaseTime();
        // adId, timeout, height and extra are the values from the most recent init call.
        return AdEventTracker.createEvent(getModuleId(), adId, timeout, height,
                config.getStyle(), config.getFirstUnitId(), extra, cost);
    }
}
