package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One link of a position's frequency filter chain: the slot may show only when this link and
 * every link it wraps allow it. The counts and times the links check are kept per position in
 * the preferences "st_ad_filter".
 */
public abstract class AdFilter {
    private static final String PREFS = "st_ad_filter";
    private static final long DAY = 24L * 60 * 60 * 1000;

    protected final AdFilter next;
    protected final AdShowContext context;
    protected final boolean needReset;
    protected int position;

    protected AdFilter(AdFilter next, AdShowContext context, boolean needReset) {
        this.next = next;
        this.context = context;
        this.needReset = needReset;
        this.position = context != null ? context.getAdId() : -1;
    }

    public void setPosition(int position) {
        this.position = position;
        if (next != null) {
            next.setPosition(position);
        }
    }

    public boolean isAllowed() {
        if (context != null && !context.isFilterEnabled()) {
            return true;
        }
        return (next == null || next.isAllowed()) && accept();
    }

    protected abstract boolean accept();

    static SharedPreferences prefs() {
        return AdManagerImpl.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The count of a kind ("show", "click") at a position: today's with reset, else all. */
    static int getCount(String kind, int position, boolean reset) {
        SharedPreferences prefs = prefs();
        if (!reset) {
            return prefs.getInt(kind + "_total_" + position, 0);
        }
        return prefs.getLong(kind + "_day_" + position, -1) == today() ? prefs.getInt(kind + "_count_" + position, 0) : 0;
    }

    static void addCount(String kind, int position) {
        SharedPreferences prefs = prefs();
        prefs.edit().putLong(kind + "_day_" + position, today())
                .putInt(kind + "_count_" + position, getCount(kind, position, true) + 1)
                .putInt(kind + "_total_" + position, getCount(kind, position, false) + 1).apply();
    }

    static long getLastShowTime(String key) {
        return prefs().getLong("last_show_" + key, 0);
    }

    /** Called when a position's ad is shown; rewarded positions also mark the common time. */
    static void recordShow(int position, boolean rewarded) {
        long now = System.currentTimeMillis();
        addCount("show", position);
        SharedPreferences.Editor editor = prefs().edit().putLong("last_show_" + position, now);
        if (rewarded) {
            editor.putLong("last_show_reward", now);
        }
        editor.apply();
    }

    static void recordClick(int position) {
        addCount("click", position);
    }

    private static long today() {
        long now = System.currentTimeMillis();
        return (now + java.util.TimeZone.getDefault().getOffset(now)) / DAY;
    }
}
