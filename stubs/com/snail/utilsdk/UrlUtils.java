// Stand-in for the maker's utility SDK (com.snail.utilsdk): opens a URL with ACTION_VIEW. With
// preferPlayStore the Google Play app is asked first; a market:// link no app takes is retried as
// its https://play.google.com/store/apps/ web page. A non-Activity context starts a new task.
package com.snail.utilsdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlUtils {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String MARKET_SCHEME = "market://";
    private static final String PLAY_WEB = "https://play.google.com/store/apps/";

    private UrlUtils() {
    }

    /** True when an activity was started for the URL. */
    public static boolean openUrl(Context context, String url, boolean preferPlayStore) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        if (preferPlayStore && start(context, url, PLAY_STORE_PACKAGE)) {
            return true;
        }
        if (start(context, url, null)) {
            return true;
        }
        return url.startsWith(MARKET_SCHEME)
                && start(context, PLAY_WEB + url.substring(MARKET_SCHEME.length()), null);
    }

    private static boolean start(Context context, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
