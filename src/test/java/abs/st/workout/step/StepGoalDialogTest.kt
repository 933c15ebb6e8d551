/*
 * Exercises the step-goal dialog against stored preferences and the process-wide StepEventBus. A
 * goal typed into the text box is clamped, and the seek bar then follows it, though the bar's
 * range ends below the text's limit. Dragging the bar rounds the goal to a multiple of 500. Only
 * save with a nonzero goal writes StepPrefs and posts message type 3. The day's record is updated
 * on BackgroundRunner, and the test waits for that runner before reading the record.
 */
package abs.st.workout.step

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BackgroundRunner
import unnamed.Dispatcher
import unnamed.ReportManager
import unnamed.StepEventBus
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StepGoalDialogTest {

    /**
     * A bare Activity serves as the host window for the dialog.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Queues a marker task behind the work already on BackgroundRunner and waits up to 5 s for it,
     * so earlier background writes have finished when this returns, provided the runner takes
     * tasks in order.
     */
    private fun awaitBackground() {
        val done = CountDownLatch(1)
        BackgroundRunner.execute { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
    }

    @Test
    fun aTypedGoalIsClampedTheSeekBarStopsAt25000AndSaveStoresItAndPostsEvent3() {
        StepPrefs.setStepObjective(activity, 2000)
        val events = mutableListOf<Int>()
        val listener = object : Dispatcher {
            // Subscribes only to message type 3, so other bus traffic leaves events empty.
            override fun getMessageTypes() = intArrayOf(3)
            override fun onMessage(what: Int, vararg values: Any?) { events.add(what) }
        }
        StepEventBus.register(listener)
        val dialog = StepObjectiveDialog(activity)
        // 400000 is the day's step count passed in; the dialog opens on the stored goal of 2000,
        // not on that count.
        dialog.showWithSteps(400000)
        val text = dialog.findViewById<EditText>(R.id.txt_step_obj)!!
        assertEquals("2000", text.text.toString())
        assertEquals(2000, dialog.seekBar.progress)
        assertEquals(activity.getString(R.string.en), dialog.findViewById<TextView>(R.id.txt_des)!!.text)

        // 350000 is over the text limit, so the field rewrites itself to 300000; the bar cannot go
        // past 25000 and stops there.
        text.setText("350000")
        assertEquals("300000", text.text.toString())
        assertEquals(25000, dialog.seekBar.progress)

        dialog.findViewById<Button>(R.id.btn_save)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The listener is removed before any assertion, so a failing check cannot leave it on the
        // bus for later tests.
        StepEventBus.unregister(listener)
        assertEquals(300000, StepPrefs.getStepObjective(activity))
        assertEquals(listOf(3), events)
        assertFalse(dialog.isShowing)
        // the new goal is at or below the day's 400000 steps: the day is marked as finished
        awaitBackground()
        assertEquals(1, ReportManager.getInstance(activity).getRecordOfDay(Calendar.getInstance()).isShowCongratulation)
    }

    @Test
    fun draggingSnapsTo500sAndCancelOrAZeroGoalStoresNothing() {
        StepPrefs.setStepObjective(activity, 6000)
        val dialog = StepObjectiveDialog(activity)
        dialog.showWithSteps(0)
        // The listener methods are called directly, in the order a drag would call them. On
        // release the value is rounded down to a multiple of 500, so 7342 becomes 7000 and not the
        // nearer 7500.
        dialog.onStartTrackingTouch(dialog.seekBar)
        dialog.onProgressChanged(dialog.seekBar, 7342, true)
        dialog.onStopTrackingTouch(dialog.seekBar)
        val text = dialog.findViewById<EditText>(R.id.txt_step_obj)!!
        assertEquals("7000", text.text.toString())
        assertEquals(activity.getString(R.string.eo), dialog.findViewById<TextView>(R.id.txt_des)!!.text)
        // Cancel closes the dialog without saving, so the stored goal stays 6000.
        dialog.findViewById<Button>(R.id.btn_cancel)!!.performClick()
        assertEquals(6000, StepPrefs.getStepObjective(activity))

        // The same dialog is reopened. A goal of 0 is not stored: save closes the dialog but keeps
        // 6000.
        dialog.showWithSteps(0)
        text.setText("0")
        dialog.findViewById<Button>(R.id.btn_save)!!.performClick()
        assertEquals(6000, StepPrefs.getStepObjective(activity))
        assertFalse(dialog.isShowing)
    }
}
