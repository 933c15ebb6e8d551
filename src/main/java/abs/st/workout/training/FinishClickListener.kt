/*
 * Click listener that simply finishes the given training detail activity.
 */
package abs.st.workout.training

import android.view.View

internal class FinishClickListener(private val activity: TrainingDetailActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.finish()
    }
}
