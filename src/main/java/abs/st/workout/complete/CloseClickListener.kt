/*
 * Sends a click on any view to the activity's Back handling.
 */
package abs.st.workout.complete

import android.view.View

class CloseClickListener(private val activity: CompleteActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
