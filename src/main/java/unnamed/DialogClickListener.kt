package unnamed

import android.view.View

internal class DialogClickListener(private val this0: ConfirmDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // Confirmed is set before dismiss(), so anything running during dismissal sees the dialog
        // as confirmed.
        this0.confirmed = true
        this0.dismiss()
        val yesCallback = this0.yesCallback
        yesCallback?.invoke(view)
        AnalyticsEvents2.logQuitYes(this0.training)
    }
}
