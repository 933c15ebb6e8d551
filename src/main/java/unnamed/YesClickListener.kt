/*
 * Handler for the yes button: it dismisses the dialog first, then passes the yes button to the
 * optional callback.
 */
package unnamed

import android.view.View

internal class YesClickListener(private val dialog: CustomDialog, private val callback: Callback1<in View, Unit>?) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        callback?.invoke(dialog.btnYes!!)
    }
}
