// Stand-in for the maker's utility SDK (com.snail.utilsdk): opens a URI from an Activity, the same
// way as UrlUtils.openUrl (Google Play first when asked, market:// falls back to the web page).
package com.snail.utilsdk;

import android.app.Activity;

public final class IntentUtils {

    private IntentUtils() {
    }

    public static boolean openUri(Activity activity, String uri, boolean preferPlayStore) {
        return UrlUtils.openUrl(activity, uri, preferPlayStore);
    }
}
