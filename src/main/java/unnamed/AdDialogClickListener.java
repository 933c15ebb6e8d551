package unnamed;

import android.view.View;

/**
 * The close and download buttons of an ad view: both dismiss it.
 */
class AdDialogClickListener implements View.OnClickListener {
    final AdDialogView owner;

    AdDialogClickListener(AdDialogView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
