/*
 * Handler for the cancel button: it clears confirmed before dismissing, so the dismiss callback
 * fires, then logs an analytics event.
 */
package unnamed

import android.view.View

internal class CancelClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.confirmed = false
        dialog.dismiss()
        AnalyticsEvents2.logQuitNo()
    }
}
