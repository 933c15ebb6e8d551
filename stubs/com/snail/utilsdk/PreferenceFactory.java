// Stand-in for the maker's utility SDK (com.snail.utilsdk): hands out the SDK's PreferenceStore,
// kept in the private preferences file "utilsdk_prefs".
package com.snail.utilsdk;

import android.content.Context;

public final class PreferenceFactory {

    private PreferenceFactory() {
    }

    public static PreferenceStore get(Context context) {
        return new PreferenceStore(context.getSharedPreferences("utilsdk_prefs", Context.MODE_PRIVATE));
    }
}
