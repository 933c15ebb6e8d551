/*
 * Closes the given subscription dialog when its view is clicked.
 */
package abs.st.workout.subs

import android.view.View

internal class DismissClickListener(
        private val dialog: SubsPayDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
