/*
 * Thin wrapper over the private step_settings preferences file. Reads return the given default
 * when a key is missing. Writes use apply, so they are saved in the background while later reads
 * in this process already see them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The step counter's settings, kept in their own preferences file.
 */
public class StepSettings {
    private final SharedPreferences prefs;

    public StepSettings(Context context) {
        prefs = context.getSharedPreferences("step_settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
