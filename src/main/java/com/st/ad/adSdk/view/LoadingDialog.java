package com.st.ad.adSdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A dialog with a spinning progress indicator, shown while an ad loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity, boolean cancelable) {
        super(activity);
        setContentView(new ProgressBar(activity));
        setCancelable(cancelable);
    }

    /** Whether a touch outside closes the dialog. */
    public void setDismissable(boolean dismissable) {
        setCanceledOnTouchOutside(dismissable);
    }
}
