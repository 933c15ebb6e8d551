/*
 * On dismissal, passes the no button to dismissCallback unless the dialog was confirmed.
 */
package unnamed

import android.content.DialogInterface

internal class DismissListener(private val dialog: ConfirmDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        if (!dialog.confirmed) {
            dialog.dismissCallback?.invoke(dialog.btnNo)
        }
    }
}
