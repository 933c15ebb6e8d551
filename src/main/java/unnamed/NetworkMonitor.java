package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.snail.utilsdk.NetworkUtils;

/**
 * Watches connectivity and tells the ad manager when the device goes on- or offline.
 */
class NetworkMonitor {
    boolean connected;
    final AdManager listener;

    NetworkMonitor(Context context, AdManager listener) {
        this.listener = listener;
        this.connected = isConnected(context);
        context.registerReceiver(new NetworkReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    boolean isConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
