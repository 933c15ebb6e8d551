/*
 * Click listener that clears the detail activity's animate-on-finish flag, closes it, launches
 * training for the bound step and logs the start with the value 2.
 */
package abs.st.workout.training

import android.view.View
import unnamed.AnalyticsEvents2
import unnamed.WorkoutStep

internal class StartTrainingClickListener(private val activity: TrainingDetailActivity,
                                          private val position: Int,
                                          private val item: WorkoutStep) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Cleared before finish() so the flag is already false while the activity closes.
        TrainingDetailActivity.setAnimateOnFinish(activity, false)
        activity.finish()
        TrainingActivity.start(activity, item)
        AnalyticsEvents2.logTrainingStart(item, 2)
    }
}
