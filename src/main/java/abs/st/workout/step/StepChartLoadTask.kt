/*
 * Runnable that sets the activity's chart range from the report's earliest date to now. It then
 * sends the activity's handler an empty message whose code is the activity's current mode.
 */
package abs.st.workout.step

import abs.st.workout.report.ReportActivity
import org.joda.time.DateTime
import unnamed.StepChartRenderer

internal class StepChartLoadTask(private val activity: StepMonitorActivity) : Runnable {
    override fun run() {
        val renderer: StepChartRenderer? = activity.stepChartRenderer
        // With no renderer, nothing is set and no message is sent.
        if (renderer != null) {
            renderer.setDateRange(
                    ReportActivity.minDate,
                    DateTime(System.currentTimeMillis()))
            activity.handler.sendEmptyMessage(activity.mode)
        }
    }
}
