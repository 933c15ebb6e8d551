/*
 * A lazily made singleton over the gp_rate preferences file. markReviewed and recordShow write,
 * while the three getters read with defaults of false, 0 and 0. The preferences are fetched again
 * on each call, so this object keeps no copy of the values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import abs.st.workout.base.MainApp;

/**
 * What the rate prompt keeps: whether the user went to the store page, how often the prompt was
 * shown and when it was last shown.
 */
public class GpRateDataManager {
    private static final String KEY_REVIEWED = "key_gp_rate_reviewed";
    private static final String KEY_SHOW_TIMES = "key_gp_rate_show_times";
    private static final String KEY_LAST_SHOW_TIME = "key_gp_rate_last_show_time";

    private static GpRateDataManager instance;

    /**
     * Being synchronized, concurrent first calls still create just one instance.
     */
    public static synchronized GpRateDataManager getInstance() {
        if (instance == null) {
            instance = new GpRateDataManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MainApp.getContext().getSharedPreferences("gp_rate", Context.MODE_PRIVATE);
    }

    public void markReviewed() {
        prefs().edit().putBoolean(KEY_REVIEWED, true).apply();
    }

    public boolean hasReviewed() {
        return prefs().getBoolean(KEY_REVIEWED, false);
    }

    public void recordShow() {
        // The count and the time go in a single edit; on a first show getShowTimes returns 0, so 1
        // is stored.
        prefs().edit().putInt(KEY_SHOW_TIMES, getShowTimes() + 1)
                .putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis()).apply();
    }

    public long getLastShowTime() {
        // 0 means no show has been recorded yet.
        return prefs().getLong(KEY_LAST_SHOW_TIME, 0L);
    }

    public int getShowTimes() {
        return prefs().getInt(KEY_SHOW_TIMES, 0);
    }
}
