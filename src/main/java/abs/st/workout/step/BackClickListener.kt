/*
 * Turns a click on any view into the activity's back-press handling.
 */
package abs.st.workout.step

import android.view.View

internal class BackClickListener(private val activity: StepMonitorActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }

}
