// Stand-in for the maker's utility SDK (com.snail.utilsdk): the second name callers use for the
// network check; same answer as NetworkUtils (ConnectivityManager).
package com.snail.utilsdk;

import android.content.Context;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
