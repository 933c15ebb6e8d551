/*
 * Click handler that can be set on any view to dismiss the one dialog fixed at construction.
 */
package abs.st.workout.step

import android.view.View
import unnamed.CustomDialog

/**
 * Closes the given dialog.
 */
internal class DismissClickListener(private val dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
