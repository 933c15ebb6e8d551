/*
 * Redraws the activity's bar chart on the given looper's thread whenever a message arrives whose
 * what code equals the activity's current mode; other messages, or a missing chart, do nothing.
 */
package abs.st.workout.step

import android.os.Handler
import android.os.Looper
import android.os.Message

class StepMonitorHandler(
        private val activity: StepMonitorActivity,
        looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == activity.mode) {
            val barChart = activity.barChart
            if (barChart != null) {
                activity.stepChartRenderer?.render(barChart)
            }
        }
    }

}
