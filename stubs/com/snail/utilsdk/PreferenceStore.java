// Stand-in for the maker's utility SDK (com.snail.utilsdk): a small key-value store over one
// SharedPreferences file (see PreferenceFactory).
package com.snail.utilsdk;

import android.content.SharedPreferences;

public class PreferenceStore {

    private final SharedPreferences prefs;

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
