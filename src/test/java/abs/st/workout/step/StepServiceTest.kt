/*
 * Runs StepService and StepCounterSensor under Robolectric with sensors and notifications faked by
 * its shadows. Steps fed to the service are posted on the bus as message 2 with the running total.
 * They are compared with the goal to raise a goal notification once, and they appear in today's
 * record after the service is destroyed. The counter-sensor test checks that since-boot readings
 * are turned into counts starting from the first reading. settle() waits for BackgroundRunner and
 * then drains the main looper after each event.
 */
package abs.st.workout.step

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import unnamed.BackgroundRunner
import unnamed.Dispatcher
import unnamed.ReportManager
import unnamed.StepEventBus
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StepServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun settle() {
        val done = CountDownLatch(1)
        BackgroundRunner.execute { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAppStartsTheCounterWhileItIsOn() {
        // Only the application's own startup has run before this check, so the StepService start
        // seen here comes from it.
        assertEquals(ComponentName(app, StepService::class.java), shadowOf(app).nextStartedService.component)
    }

    @Test
    fun fedStepsAreCountedPostedSavedAndTheGoalIsNotifiedOnce() {
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Adds a step-detector sensor to the shadow manager so the service can register on it;
        // each event sent below carries a value of 1.
        val detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR)
        shadowOf(sensorManager).addSensor(detector)
        // The goal is set 3 steps above whatever today's record already holds, so the third fed
        // step reaches it; a missing record counts as 0.
        val stored = ReportManager.getInstance(app).getRecordOfDay(Calendar.getInstance())?.step ?: 0
        StepPrefs.setStepObjective(app, stored + 3)
        val posted = mutableListOf<Int>()
        val home = object : Dispatcher {
            override fun getMessageTypes() = intArrayOf(2)
            override fun onMessage(what: Int, vararg values: Any?) { posted.add(values[0] as Int) }
        }
        StepEventBus.register(home)

        val controller = Robolectric.buildService(StepService::class.java).create().startCommand(0, 1)
        val ongoing = shadowOf(notifications).getNotification(654368950)
        // startCommand alone has put up the ongoing notification.
        assertNotNull(ongoing)
        for (i in 1..5) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(detector, floatArrayOf(1f)).build())
            settle()
            // The goal notification is present once the third step reaches the goal. It is
            // cancelled so the check after the loop shows that steps 4 and 5 did not post it
            // again.
            if (i == 3) {
                assertNotNull(shadowOf(notifications).getNotification(654368951))
                notifications.cancel(654368951)
            }
        }
        StepEventBus.unregister(home)
        // The last posted total is the starting value plus all five steps.
        assertEquals(stored + 5, posted.last())
        assertNull(shadowOf(notifications).getNotification(654368951))

        controller.destroy()
        settle()
        assertEquals(stored + 5, ReportManager.getInstance(app).getRecordOfDay(Calendar.getInstance()).step)
    }

    @Test
    fun theStepCounterCountsFromItsFirstReadingNotFromBoot() {
        val readings = mutableListOf<Int>()
        val sensor = StepCounterSensor(app) { readings += it }
        // Without a step detector the counter runs (mode 1); it reports the steps since boot.
        StepCounterSensor::class.java.getDeclaredField("sensorMode").apply { isAccessible = true }.setInt(sensor, 1)
        // Two since-boot totals 4 apart are fed in. The first becomes the base and is reported as
        // 0, and the second as 12004 − 12000 = 4.
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        for (total in listOf(12000f, 12004f)) {
            sensor.onSensorChanged(SensorEventBuilder.newBuilder(counter, floatArrayOf(total)).build())
        }
        assertEquals(listOf(0, 4), readings)
    }
}
