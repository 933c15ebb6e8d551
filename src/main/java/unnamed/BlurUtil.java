package unnamed;

import android.content.Context;

import abs.st.workout.base.MainApp;

/**
 * The app's small preference store for view state, such as the remove-ads banner's show count.
 */
public class BlurUtil {
    private static final String PREFS = "blur_util";

    public static void putInt(String key, int value) {
        MainApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        MainApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putLong(key, value).apply();
    }
}
