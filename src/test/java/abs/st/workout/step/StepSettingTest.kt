/*
 * Checks the step settings screen, whose two rows switch the counter and its ongoing notification
 * by writing StepPrefs and stopping or starting StepService. The notification row acts only while
 * the counter is on. When it acts, it stops and starts the service again so the new notification
 * mode applies. With system notifications blocked, the notification switch stays off while the
 * counter keeps running. The shadow application's queues of started and stopped services show
 * which calls the screen made.
 */
package abs.st.workout.step

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.content.ComponentName
import android.content.Context
import android.app.NotificationManager
import android.support.v7.widget.SwitchCompat
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StepSettingTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theSwitchesStopTheServiceAndTheNotificationOneRestartsItWithoutTheOngoingNotification() {
        StepPrefs.setStepCounterOn(app, true)
        StepPrefs.setForegroundNotificationOn(app, true)
        val screen = Robolectric.buildActivity(StepSettingActivity::class.java).setup()
        val activity = screen.get()
        val counter = activity.findViewById<SwitchCompat>(R.id.sc_switch)!!
        val notification = activity.findViewById<SwitchCompat>(R.id.sc_notification)!!
        assertTrue(counter.isChecked)
        assertTrue(notification.isChecked && notification.isEnabled)
        val service = ComponentName(app, StepService::class.java)
        // Clears the service starts made while the screen opened, so the next started service seen
        // is one the clicks caused.
        shadowOf(app).clearStartedServices()

        // The row takes the click, not the switch itself. Turning the counter off stops the
        // service and disables the notification switch.
        activity.findViewById<View>(R.id.rl_switch)!!.performClick()
        assertFalse(StepPrefs.isStepCounterOn(app))
        assertEquals(service, shadowOf(app).nextStoppedService.component)
        assertFalse(notification.isEnabled)
        // while the counter is off the notification row does nothing
        activity.findViewById<View>(R.id.rl_notification)!!.performClick()
        // No stop request follows, because the notification row is ignored while the counter is
        // off.
        assertNull(shadowOf(app).nextStoppedService)

        activity.findViewById<View>(R.id.rl_switch)!!.performClick()
        assertTrue(StepPrefs.isStepCounterOn(app))
        assertEquals(service, shadowOf(app).nextStartedService.component)

        // Turning the notification off restarts the service with one stop and then one start, and
        // both the pref and the switch turn off.
        activity.findViewById<View>(R.id.rl_notification)!!.performClick()
        assertEquals(service, shadowOf(app).nextStoppedService.component)
        assertEquals(service, shadowOf(app).nextStartedService.component)
        assertFalse(notification.isChecked)
        assertFalse(StepPrefs.isForegroundNotificationOn(app))

        // the counter restarted in this mode shows no ongoing notification
        Robolectric.buildService(StepService::class.java).create().startCommand(0, 1)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNull(shadowOf(notifications).getNotification(654368950))
        screen.destroy()
    }

    @Test
    fun turningTheNotificationOnWhileNotificationsAreBlockedKeepsTheCounterRunning() {
        StepPrefs.setStepCounterOn(app, true)
        StepPrefs.setForegroundNotificationOn(app, false)
        // Blocks notifications for the app through the NotificationManager shadow.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val screen = Robolectric.buildActivity(StepSettingActivity::class.java).setup()
        val service = ComponentName(app, StepService::class.java)
        shadowOf(app).clearStartedServices()

        // The row still restarts the service, but the notification switch stays unchecked while
        // notifications are blocked, and the counter pref stays on.
        screen.get().findViewById<View>(R.id.rl_notification)!!.performClick()
        assertEquals(service, shadowOf(app).nextStoppedService.component)
        assertEquals(service, shadowOf(app).nextStartedService?.component)
        assertFalse(screen.get().findViewById<SwitchCompat>(R.id.sc_notification)!!.isChecked)
        assertTrue(StepPrefs.isStepCounterOn(app))
        screen.destroy()
    }
}
