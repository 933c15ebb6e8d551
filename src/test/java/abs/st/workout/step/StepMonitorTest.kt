/*
 * Opens the step monitor screen on a day whose steps and goal were first written through StepPrefs
 * and ReportManager, then checks what it renders and how it reacts to bus messages and its own
 * controls. ReportManager writes and some UI updates finish on BackgroundRunner or as delayed
 * main-looper work, so settle() follows every change whose effects a check reads. A test that
 * changes the shared static StepGoal.residentMode sets it back before it ends.
 */
package abs.st.workout.step

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.view.CircleProgressBar
import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import unnamed.BackgroundRunner
import unnamed.ReportManager
import unnamed.StepEventBus
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StepMonitorTest {

    private val app = RuntimeEnvironment.getApplication()
    private val reports = ReportManager.getInstance(app)
    /**
     * Held so closeMonitor can destroy whichever screen the test opened; it stays null if a test
     * never opens one.
     */
    private var monitor: ActivityController<StepMonitorActivity>? = null

    /** The bus is process-wide: a monitor left open would hear the next tests' events. */
    @After
    fun closeMonitor() {
        monitor?.destroy()
        settle()
    }

    /**
     * Waits for BackgroundRunner to reach a marker task, then runs main-looper work due within the
     * next 2 s of virtual time, so background saves and delayed UI posts have both landed.
     */
    private fun settle() {
        val done = CountDownLatch(1)
        BackgroundRunner.execute { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Today's stored steps and goal; the day is not yet celebrated. */
    private fun openMonitor(steps: Int, goal: Int): Activity {
        StepPrefs.setStepObjective(app, goal)
        StepPrefs.setStepCounterOn(app, true)
        reports.saveCount(Calendar.getInstance(), steps)
        // Clearing the day's finished flag lets each test see the congratulation appear; settle()
        // waits for this async write before the screen reads the record.
        reports.saveFinishAsync(Calendar.getInstance(), false)
        settle()
        monitor = Robolectric.buildActivity(StepMonitorActivity::class.java).setup()
        // The second settle lets the screen's own background load of the day fill in the views
        // before they are read.
        settle()
        return monitor!!.get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * Reads the ring's private progress field by reflection; the tests expect a percentage of the
     * goal, so 1500 of 2000 gives 75.
     */
    private fun Activity.ring() = ReflectionHelpers.getField<Int>(findViewById<CircleProgressBar>(R.id.custom_progress), "progress")

    @Test
    fun theMonitorShowsTheDaysStepsKcalKmAndGoalAndTogglesTheCounter() {
        StepGoal.residentMode = 0 // not the resident mode: the menu holds the counter switch
        val activity = openMonitor(1500, 2000)
        assertEquals("1500", activity.text(R.id.txt_step_value))
        // From 1500 steps the screen shows 45 kcal and 0.72 km, which works out to 0.03 kcal and
        // 0.48 m per step.
        assertEquals("45", activity.text(R.id.txt_cal_value))
        assertEquals("0.72", activity.text(R.id.txt_kilo_value))
        assertEquals("Goal: 2000", activity.text(R.id.txt_goal))
        assertEquals(75, activity.ring())
        assertEquals(activity.getString(R.string.ew), activity.text(R.id.txt_step_ring))
        // The last bar of the chart's first data set carries today's 1500 steps.
        val bars = activity.findViewById<BarChart>(R.id.bar_chart_view)!!.data.getDataSetByIndex(0).entries
        assertEquals(1500f, bars.last().y)

        val menu = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu
        val service = ComponentName(app, StepService::class.java)
        // The switch item turns the counter off. The pref is cleared, a stop of StepService is
        // requested, and the ring caption changes while the goal text stays the same.
        menu.performIdentifierAction(R.id.action_switch, 0)
        assertFalse(StepPrefs.isStepCounterOn(app))
        assertEquals(service, shadowOf(app).nextStoppedService.component)
        assertEquals(activity.getString(R.string.ex), activity.text(R.id.txt_step_ring))
        assertEquals("Goal: 2000", activity.text(R.id.txt_goal))

        menu.performIdentifierAction(R.id.action_switch, 0)
        assertTrue(StepPrefs.isStepCounterOn(app))
        assertEquals(service, shadowOf(app).nextStartedService.component)
        assertEquals(activity.getString(R.string.ew), activity.text(R.id.txt_step_ring))
        // residentMode is shared static state, so it is put back to -1 for the tests that follow.
        StepGoal.residentMode = -1
    }

    @Test
    fun reachingTheGoalCongratulatesOnceAndANewGoalMovesTheRing() {
        val activity = openMonitor(1000, 2000)
        // Message 2 carries the current step count; 2000 meets the 2000 goal, which shows the
        // congratulation dialog and marks the day's record.
        StepEventBus.post(2, 2000, false)
        settle()
        val congrats = ShadowDialog.getLatestDialog()
        assertTrue(congrats.isShowing)
        assertEquals("2000", congrats.findViewById<TextView>(R.id.txt_step_objective)!!.text.toString())
        assertEquals(1, reports.getRecordOfDay(Calendar.getInstance()).isShowCongratulation)
        // A further count past the goal on the same day opens no new dialog, so the latest dialog
        // is still the first one.
        StepEventBus.post(2, 2100, false)
        settle()
        assertSame(congrats, ShadowDialog.getLatestDialog())

        // The goal row opens the goal dialog. Saving 4200 updates the pref, the label and the
        // ring, where 2100 of 4200 steps gives 50.
        activity.findViewById<android.view.View>(R.id.ll_goal)!!.performClick()
        val goalDialog = ShadowDialog.getLatestDialog()
        goalDialog.findViewById<EditText>(R.id.txt_step_obj)!!.setText("4200")
        goalDialog.findViewById<Button>(R.id.btn_save)!!.performClick()
        settle()
        assertEquals(4200, StepPrefs.getStepObjective(app))
        assertEquals("Goal: 4200", activity.text(R.id.txt_goal))
        assertEquals(50, activity.ring())
        // below the new goal the day may be celebrated again
        assertEquals(0, reports.getRecordOfDay(Calendar.getInstance()).isShowCongratulation)
    }
}
