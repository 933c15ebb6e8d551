package unnamed;

import android.content.DialogInterface;

/**
 * Ends a rewarded controller's retries when its loading dialog goes away.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final RewardedAdController owner;

    DialogDismissListener(RewardedAdController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.stopRetry();
    }
}
