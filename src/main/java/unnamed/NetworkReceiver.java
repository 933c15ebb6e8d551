package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives changes in the network connection and passes them on to the owner's listener.
 */
class NetworkReceiver extends BroadcastReceiver {
    final NetworkMonitor owner;

    NetworkReceiver(final NetworkMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The previous state is read before it is overwritten, so the listener hears only real
        // changes and repeated broadcasts with the same state are dropped.
        final boolean last = this.owner.connected;
        this.owner.connected = this.owner.isConnected(context);

        if (last != this.owner.connected) {
            this.owner.listener.setOnline(this.owner.connected);
        }
    }
}
