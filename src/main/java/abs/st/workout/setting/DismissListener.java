/*
 * Callback for the reminder dialog's keep button: it only dismisses the dialog and leaves the
 * reminder in place.
 */
package abs.st.workout.setting;

import android.view.View;

import kotlin.Unit;

import unnamed.CustomDialog;
import unnamed.Callback1;

class DismissListener implements Callback1 {

    final SettingActivity activity;
    final CustomDialog dialog;

    DismissListener(SettingActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object o) {
        // The argument is cast to View in the same way as in DeleteReminderListener.
        return dismissDialog((View) o);
    }

    public Unit dismissDialog(View view) {
        dialog.dismiss();
        return null;
    }

}
