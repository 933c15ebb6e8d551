/*
 * Handler for the no button: it dismisses the dialog first, then passes the no button to the
 * optional callback.
 */
package unnamed

import android.view.View

internal class NoClickListener(private val dialog: CustomDialog, private val callback: Callback1<in View, Unit>?) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        callback?.invoke(dialog.btnNo!!)
    }
}
