package unnamed;

import android.util.SparseArray;

import com.st.adsdk.AdStyle;

import java.util.Set;

/**
 * The context of one ad position's load or show: its id, the frequency limits its filters check,
 * the ad styles it may load and how long a loaded ad of each style stays usable.
 */
public class AdShowContext {
    private final int adId;
    private boolean filterEnabled = true;
    private int showLimit = -1;
    private int triggerLimit = -1;
    private long intervalMillis = -1;
    private long installTime = -1;
    private int configureId = -1;
    private int userTraceId = -1;
    private int moduleId = -1;
    private int serverId = -1;
    private boolean enforceInvalid = true;
    private Set<AdStyle> styles;
    private final SparseArray<Long> filterTimes = new SparseArray<>();

    public AdShowContext(int adId) {
        this.adId = adId;
    }

    public int getAdId() {
        return adId;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setTriggerLimit(int triggerLimit) {
        this.triggerLimit = triggerLimit;
    }

    public int getTriggerLimit() {
        return triggerLimit;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setConfigureId(int configureId) {
        this.configureId = configureId;
    }

    public void setUserTraceId(int userTraceId) {
        this.userTraceId = userTraceId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setEnforceInvalid(boolean enforceInvalid) {
        this.enforceInvalid = enforceInvalid;
    }

    /** How long a loaded ad of the style stays usable, in ms. */
    public void setFilterTime(int styleId, long millis) {
        filterTimes.put(styleId, millis);
    }

    /** -1 when no cache time is set for the style. */
    public long getFilterTime(int styleId) {
        return filterTimes.get(styleId, -1L);
    }

    /** Null allows every style. */
    public void setStyles(Set<AdStyle> styles) {
        this.styles = styles;
    }

    public Set<AdStyle> getStyles() {
        return styles;
    }

    @Override
    public String toString() {
        return "AdShowContext{adId=" + adId + ", configureId=" + configureId + ", userTraceId=" + userTraceId
                + ", moduleId=" + moduleId + ", serverId=" + serverId + ", enforceInvalid=" + enforceInvalid + '}';
    }
}
