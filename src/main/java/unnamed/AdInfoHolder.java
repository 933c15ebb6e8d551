package unnamed;

import com.st.adsdk.AdContext;
import com.st.adsdk.AdStyle;

import java.util.ArrayList;
import java.util.List;

public class AdInfoHolder {

    private List<AdEntry> entries;
    private int adId;
    private int timeout;
    private AdConfig adapter;
    private Object extra;
    private int height;

    public int getSourceId() {
        // -1 until init supplies an adapter.
        return adapter != null ? adapter.getLoaderState() : -1;
    }


    public void addEntries(String exeId, List<Object> tgtList) {
        // The list is created even when tgtList is null or empty, so getEntries is non-null after
        // any call, while isEmpty still reports true.
        if (entries == null) {
            entries = new ArrayList<>();
        }
        if (tgtList == null || tgtList.isEmpty()) {
            return;
        }
        for (Object item : tgtList) {
            AdEntry entry = new AdEntry(exeId, item);
            // Entries are set up as they are added; init sets them all up again.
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

    public void init(AdContext context, AdConfig adapter, Object extra) {
        this.adapter = adapter;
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
     * Returns the value from the first entry that matches. A null instance, no entries or no match
     * all give 0, which cannot be told apart from a stored 0.
     */
    public long getFirstValue(Object instance) {
        if (instance == null) {
            return 0;
        }
        if (entries != null && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null) {
                    if (entry.matches(instance)) {
                        return entry.getFirstValue();
                    }
                }
            }
        }
        return 0;
    }

    public long getSecondValue(Object instance) {
        if (instance == null) {
            return 0;
        }
        if (entries != null && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null) {
                    if (entry.matches(instance)) {
                        return entry.getSecondValue();
                    }
                }
            }
        }
        return 0;
    }

    public long getThirdValue(Object instance) {
        if (instance == null) {
            return 0;
        }
        if (entries != null && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null) {
                    if (entry.matches(instance)) {
                        return entry.getThirdValue();
                    }
                }
            }
        }
        return 0;
    }

    public long getFourthValue(Object instance) {
        if (instance == null) {
            return 0;
        }
        if (entries != null && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null) {
                    if (entry.matches(instance)) {
                        return entry.getFourthValue();
                    }
                }
            }
        }
        return 0;
    }

    public AdConfig getExe() {
        return adapter;
    }

    /**
     * Uses only the first entry's base value as the cost. It returns null when there are no
     * entries or the first one is null. adapter must be set by init first.
     */
    public EventBuilder buildResult(String exeId) {
        if (entries == null || entries.size() == 0) {
            return null;
        }
        AdEntry entry = entries.get(0);
        if (entry == null) {
            return null;
        }
        long cost = entry.getBaseValue();
        AdConfig adapter = this.adapter;
        return AdEventTracker.createEvent(getSourceId(), adId, timeout, height,
                adapter.getStyle(), adapter.getFirstUnitId(), extra, cost);
    }
}
