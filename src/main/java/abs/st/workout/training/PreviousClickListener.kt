package abs.st.workout.training

import android.view.View
import unnamed.Schedule

/**
 * Asks for the item before the shown one.
 */
internal class PreviousClickListener(private val activity: TrainingDetailActivity, private val session: Schedule) : View.OnClickListener {

    override fun onClick(v: View?) {
        TrainingDetailActivity.showItem(activity, session, -1)
    }
}
