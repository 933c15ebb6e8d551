/*
 * On click, marks the dialog confirmed, dismisses it, runs any yes callback with the view, and
 * logs the quit.
 */
package unnamed

import android.view.View

internal class DialogClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.confirmed = true
        dialog.dismiss()
        dialog.yesCallback?.invoke(view)
        AnalyticsEvents2.logQuitYes(dialog.training)
    }
}
