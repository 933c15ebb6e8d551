/*
 * Drives the workout player through a day of course 1. The day has a ready countdown, exercises
 * that end by their timer or by a done tap, and rests between them that can be extended or
 * skipped. The tests also cover pause, quitting and the hand-off to the completion screen. The
 * player's current phase is its private actuator field, read by reflection, and its type shows
 * which phase is running. Time is advanced by calling the actuator's onSecond directly instead of
 * waiting.
 */
package abs.st.workout.training

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.complete.CompleteActivity
import abs.st.workout.view.ScheduleProgressBar
import android.content.Intent
import android.graphics.Point
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppDataManager
import unnamed.CourseResManager
import unnamed.Dispatcher
import unnamed.MediaResManager
import unnamed.ReportManager
import unnamed.StepEventBus
import unnamed.TimeUtil
import unnamed.WorkoutStep

@RunWith(RobolectricTestRunner::class)
class TrainingActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var day: List<WorkoutStep>
    private lateinit var activity: TrainingActivity

    @Before
    fun setUp() {
        val done = CountDownLatch(1)
        // Waits up to 10 s for MediaResManager to finish checking resources, then clears
        // ReportManager so its count and samples start empty.
        MediaResManager.instance.checkResources { done.countDown() }
        done.await(10, TimeUnit.SECONDS)
        ReportManager.getInstance().reset()
    }

    /** Opens the player on a day of course 1; the tests that save records each take their own day (not 1, AppCoreTest's). */
    private fun start(dayId: Int) {
        // The day is unlocked first. The intent extras name course 1, this day and the id of the
        // day's first exercise.
        AppDataManager.getInstance().unlock(dayId)
        day = CourseResManager.instance.findCourseItemById(1)!!.getExerciseItem(dayId)!!.items
        val intent = Intent(context, TrainingActivity::class.java)
                .putExtra("course_id", 1).putExtra("schedule_id", dayId).putExtra("training_id", day[0].id)
        activity = Robolectric.buildActivity(TrainingActivity::class.java, intent).setup().get()
    }

    /**
     * Reads a private field of the current activity by reflection and casts it unchecked to the
     * caller's T; a wrong T fails only where the value is used.
     */
    private fun <T> field(name: String): T = TrainingActivity::class.java.getDeclaredField(name)
            .run { isAccessible = true; @Suppress("UNCHECKED_CAST") (get(activity) as T) }

    private fun actuator(): TrainingActuator = field("actuator")

    private fun rest(): RestActionLayout = field("restLayout")

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Ends the running exercise the way its own control does: the clock for a timed one, "done" for a counted one. */
    private fun endExercise(step: WorkoutStep) {
        // A timed step ends when its full time in seconds is reported to the actuator; a counted
        // step ends when the timer button is tapped.
        if (step.isTimed) actuator().onSecond(step.time) else activity.findViewById<View>(R.id.timer_btn).performClick()
    }

    @Test
    fun theReadyPhaseCountsTenSecondsDownAndSkipStartsTheFirstExercise() {
        start(3)
        assertTrue(actuator() is StageActionHandler)
        // onSecond takes seconds elapsed: 0 shows 10 and 3 shows 7, so the label is 10 minus the
        // seconds.
        actuator().onSecond(0)
        assertEquals("10", text(R.id.ready_timer))
        actuator().onSecond(3)
        assertEquals("7", text(R.id.ready_timer))

        activity.findViewById<View>(R.id.read_skip).performClick()
        assertTrue(actuator() is TimerActionHandler)
        assertEquals(day[0].name, text(R.id.name))
        // On the first exercise the previous button is fully transparent.
        assertEquals(0f, activity.findViewById<View>(R.id.previous).alpha)
    }

    @Test
    fun aTimedExerciseEndsByItselfAndACountedOneOnDoneEachSavingARecord() {
        start(5)
        activity.findViewById<View>(R.id.read_skip).performClick()
        // One second short of its time, the exercise is still running.
        actuator().onSecond(day[0].time - 1)
        assertTrue(actuator() is TimerActionHandler)
        endExercise(day[0])
        assertTrue(actuator() is RestActionHandler)
        // The finished exercise is saved as a sample in ReportManager.
        assertTrue(ReportManager.getInstance().containsSample(day[0]))

        rest().skip.performClick()
        // A counted exercise shows its repeat count prefixed with X.
        assertEquals("X" + day[1].repeat, text(R.id.repeat_timer))
        // From the second exercise on, previous is visible and fully opaque.
        activity.findViewById<ImageView>(R.id.previous).run { assertEquals(View.VISIBLE, visibility); assertEquals(255, imageAlpha) }
        endExercise(day[1])
        assertTrue(actuator() is RestActionHandler)
        assertTrue(ReportManager.getInstance().containsSample(day[1]))
        // Exactly two samples are saved, one for each finished exercise.
        assertEquals(2, ReportManager.getInstance().count)
    }

    @Test
    fun theProgressBarsSegmentsAllStartFromItsLeftPadding() {
        // Builds a bar of 5 segments that is 300 px wide plus the left padding, and collects the x
        // of each segment's top-left and bottom-left corners.
        fun leftEdges(padding: Int): List<Int> {
            val bar = ScheduleProgressBar(context)
            bar.setPadding(padding, 0, 0, 0)
            bar.setCount(5)
            bar.layout(0, 0, 300 + padding, 20)
            val segments = ScheduleProgressBar::class.java.getDeclaredField("segments").apply { isAccessible = true }.get(bar) as List<*>
            return segments.flatMap { segment ->
                listOf("topLeft", "bottomLeft").map { (segment!!.javaClass.getDeclaredField(it).apply { isAccessible = true }.get(segment) as Point).x }
            }
        }
        // A padding of 20 must shift every left edge by exactly 20, so no segment ignores the
        // padding.
        assertEquals(leftEdges(0).map { it + 20 }, leftEdges(20))
    }

    @Test
    fun aRestCanBeExtendedByTenSecondsAndSkipped() {
        start(6)
        activity.findViewById<View>(R.id.read_skip).performClick()
        endExercise(day[0])
        // The rest screen names the next exercise.
        assertEquals(day[1].name, rest().nextName.text.toString())
        // 25 s into the rest, 5 s remain, so the rest here lasts 30 s.
        actuator().onSecond(25)
        assertEquals("5", rest().timerBtn.text.toString())

        // After adding 10 s, 10 s remain at 30 s elapsed and the rest phase is still running.
        rest().add10.performClick()
        actuator().onSecond(30)
        assertEquals("10", rest().timerBtn.text.toString())
        assertTrue(actuator() is RestActionHandler)

        // Skip ends the rest early, starts the next exercise and hides the rest layout.
        rest().skip.performClick()
        assertTrue(actuator() is TimerActionHandler)
        assertEquals(View.INVISIBLE, rest().visibility)
    }

    @Test
    fun tappingATimedExercisePausesItAndTheStartButtonResumesIt() {
        start(3)
        activity.findViewById<View>(R.id.read_skip).performClick()
        // Tapping the timer button of the running exercise pauses it: the pause layout shows and
        // the activity reports itself inactive.
        activity.findViewById<View>(R.id.timer_btn).performClick()
        val pause = field<PauseActionLayout>("pauseLayout")
        assertEquals(View.VISIBLE, pause.visibility)
        assertFalse(activity.isActive)

        // The pause layout's start button hides the layout and makes the activity active again.
        pause.findViewById<View>(R.id.start_btn).performClick()
        assertEquals(View.INVISIBLE, pause.visibility)
        assertTrue(activity.isActive)
    }

    @Test
    fun backAsksToQuitAndQuittingPostsEventFiveAndCloses() {
        start(3)
        val received = mutableListOf<Any?>()
        // Collects the values of message 5 posted while quitting.
        StepEventBus.register(object : Dispatcher {
            override fun getMessageTypes() = intArrayOf(5)
            override fun onMessage(what: Int, vararg values: Any?) { received.addAll(values) }
        })
        // Back shows a quit dialog and keeps the activity inactive while the dialog is up.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(activity.isActive)

        // Confirming posts message 5 with the single value false once the looper runs, then
        // finishes the player.
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>(false), received)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterTheLastExerciseTheCompletionScreenShowsTheDaysTotals() {
        start(7)
        activity.findViewById<View>(R.id.read_skip).performClick()
        // Ends every exercise in order and skips each rest in between. After the last exercise
        // there is no rest to skip, and the player moves on to CompleteActivity.
        for (step in day) {
            endExercise(step)
            if (step !== day.last()) rest().skip.performClick()
        }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CompleteActivity::class.java.name, started.component!!.className)
        assertTrue(activity.isFinishing)

        // The completion screen is started from the intent the player sent, so it gets the same
        // extras.
        val complete = Robolectric.buildActivity(CompleteActivity::class.java, started).setup().get()
        // The kcal label is the sum of the day's exercise calories as a Float string, so a total
        // of 12 shows as "12.0".
        val kcal = day.sumOf { it.calories }.toFloat()
        assertEquals("Day 7", complete.findViewById<TextView>(R.id.day).text.toString())
        assertEquals("" + day.size, complete.findViewById<TextView>(R.id.exercise).text.toString())
        assertEquals("" + kcal, complete.findViewById<TextView>(R.id.kcal).text.toString())
        // The duration shown is the exercise_duration extra formatted by TimeUtil.formatDuration;
        // -1 is used only if that extra is absent.
        assertEquals(TimeUtil.formatDuration(started.getIntExtra("exercise_duration", -1)),
                complete.findViewById<TextView>(R.id.duration).text.toString())
    }
}
