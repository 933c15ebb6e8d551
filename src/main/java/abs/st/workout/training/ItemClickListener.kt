package abs.st.workout.training

import android.view.View
import unnamed.Schedule

/**
 * Opens the detail screen for the given schedule item, passing -1.
 */
internal class ItemClickListener(private val activity: TrainingDetailActivity, private val item: Schedule) : View.OnClickListener {

    override fun onClick(v: View?) {
        TrainingDetailActivity.showItem(activity, item, -1)
    }
}
