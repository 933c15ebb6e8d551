// Stand-in for the maker's utility SDK (com.snail.utilsdk): keeps the user's consent to personal
// data use, as boolean "consent" in the preferences file "utilsdk_privacy".
package com.snail.utilsdk;

import android.content.Context;

public final class PrivacyPrefs {

    private PrivacyPrefs() {
    }

    /** False until the user has given consent. */
    public static boolean hasConsent(Context context) {
        return context.getSharedPreferences("utilsdk_privacy", Context.MODE_PRIVATE)
                .getBoolean("consent", false);
    }

    public static void setConsent(Context context, boolean consent) {
        context.getSharedPreferences("utilsdk_privacy", Context.MODE_PRIVATE)
                .edit().putBoolean("consent", consent).apply();
    }
}
