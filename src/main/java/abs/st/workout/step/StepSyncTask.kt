/*
 * Runs under the service lock to turn a raw cumulative counter reading into today's step total. It
 * handles day rollover, saves the count to reports and posts the result on the event bus.
 * Depending on the case, it then refreshes the ongoing notification and announces a reached goal.
 */
package abs.st.workout.step

import abs.st.workout.base.MainApp
import java.util.Calendar
import unnamed.AnalyticsEvents
import unnamed.ReportManager
import unnamed.StepEventBus

internal class StepSyncTask(
        private val service: StepService,
        private val steps: Int) : Runnable {
    override fun run() {
        synchronized(service.lock) {
            // The stored count never goes down; a count below it is ignored.
            service.lastStepCount = Math.max(steps, service.lastStepCount)
            var dateChanged = false
            var refreshNotification = true
            val refreshWhenIdle: Boolean
            val lastDate = service.lastDate
            if (lastDate != null) {
                val now = Calendar.getInstance()
                // Only the day of month is compared, so a new calendar day starts here. The
                // current counter becomes the offset, so if the counter is 5000 at rollover, a
                // later 5200 yields 200 for today.
                if (lastDate.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH)) {
                    dateChanged = true
                    service.pendingSteps = service.lastStepCount
                    service.lastDate = now
                    service.stepsBaseline = 0
                    AnalyticsEvents.trackStatus(service.stepsToday)
                    refreshWhenIdle = true
                } else {
                    refreshWhenIdle = false
                }
                // lastDate changes only on a new day. This means the save happens whenever the
                // current day, hour or minute differs from that stored moment.
                if (lastDate.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH)
                        || lastDate.get(Calendar.HOUR_OF_DAY) != now.get(Calendar.HOUR_OF_DAY)
                        || lastDate.get(Calendar.MINUTE) != now.get(Calendar.MINUTE)) {
                    ReportManager.getInstance(MainApp.getContext()).saveCount(lastDate, service.stepsToday)
                }
            } else {
                // The first run starts the day with no offset and a zeroed counter. The formula
                // below then counts from the raw reading.
                service.lastDate = Calendar.getInstance()
                service.pendingSteps = 0
                service.lastStepCount = 0
                dateChanged = false
                refreshWhenIdle = true
            }
            if (steps != 0) {
                // Today's total is counter minus offset plus baseline. For example, 5200 - 5000 +
                // 0 = 200.
                service.stepsToday = service.lastStepCount - service.pendingSteps + service.stepsBaseline
            } else if (dateChanged) {
                service.stepsToday = 0
            } else {
                // A zero count on the same day refreshes the notification only on first run.
                refreshNotification = refreshWhenIdle
            }
            StepEventBus.post(2, service.stepsToday, dateChanged)
            if (refreshNotification) {
                service.updateStepNotification()
            }
            // The goal notice fires only on an exact match with a nonzero reading. A reading that
            // jumps past the goal skips it.
            if (service.stepsToday == service.stepGoal && steps != 0) {
                service.showGoalReachedNotification()
            }
        }
    }
}
