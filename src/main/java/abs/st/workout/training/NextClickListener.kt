/*
 * Moves the detail screen forward by one step of the given schedule when the attached view is
 * clicked.
 */
package abs.st.workout.training

import android.view.View
import unnamed.Schedule

internal class NextClickListener(private val activity: TrainingDetailActivity, private val session: Schedule) : View.OnClickListener {

    override fun onClick(v: View) {
        TrainingDetailActivity.showItem(activity, session, 1)
    }
}
