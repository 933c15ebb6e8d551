/*
 * Tests MainActivity's home screen under Robolectric on a tall 400 by 1400 dp screen, using course
 * 1 from CourseResManager. Helpers record finished days through the course's exercise items, build
 * and idle the activity, flatten the view tree, and pick out day views by their ItemData tags.
 * awaitPlan polls until a plan screen has been started. The tests cover the phases and progress
 * shown, row rebinding, connector colour and the button shine. They also cover what tapping past,
 * future and rest days does, the header buttons, and step counts arriving through StepEventBus.
 */
package abs.st.workout.main

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.report.ReportActivity
import abs.st.workout.schedule.ScheduleActivity
import abs.st.workout.setting.SettingActivity
import abs.st.workout.course.entity.res.PhaseRes
import abs.st.workout.view.MainNoAdView
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CourseResManager
import unnamed.PhaseItem
import unnamed.StepEventBus
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class MainActivityTest {

    private val course get() = CourseResManager.instance.findCourseItemById(1)!!

    /** The record stores are process-wide: each test here starts and ends with empty ones. */
    @Before
    @After
    fun forgetRecords() {
        // Clears each class's static instance field by reflection, so the next use builds a fresh
        // store. A class or field that does not exist makes the test throw.
        for (store in listOf("ReportManager", "ReportDatabase", "StepDatabase", "ReportDbHelper")) {
            Class.forName("unnamed.$store").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** Records every exercise of day 1, so day 2 is the current day. */
    private fun finishDayOne() = finishDay(1)

    private fun finishDay(id: Int) {
        for (step in course.getExerciseItem(id)!!.items) {
            if (!step.isRecorded()) {
                // Gives each unrecorded step a start of 1,000,000 ms and an update at 1,030,000
                // ms, 30 s later, which the assertions rely on to count the day as finished; steps
                // already recorded are left alone.
                step.setStartTime(1_000_000L)
                step.updateElapsed(1_030_000L)
            }
        }
    }

    private fun home(): MainActivity {
        // setup runs the activity to resumed and visible; idle then flushes the work those steps
        // posted.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only ItemData tags with a schedule count, so phase headers and spacers are dropped.
     */
    private fun days(root: View) = views(root).mapNotNull { it.tag as? MainItemView.ItemData }.filter { it.schedule != null }

    private fun tapDay(home: MainActivity, id: Int) =
        views(home.findViewById(R.id.schedule_rcv)).first { (it.tag as? MainItemView.ItemData)?.schedule?.id == id }.performClick()

    /** The screen home starts for result 71, once the media check has answered on the UI thread. */
    private fun awaitPlan(home: MainActivity): Intent {
        // Sleeping between idles gives work off the main thread time to post back; 100 rounds of
        // 50 ms wait about 5 s before failing.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(home).nextStartedActivityForResult?.let {
                assertEquals(71, it.requestCode)
                return it.intent
            }
            Thread.sleep(50)
        }
        throw AssertionError("no day plan opened")
    }

    @Test
    fun homeShowsCourseOnesPhasesDaysCountAndTheProgressOfFinishedDays() {
        finishDayOne()
        val home = home()
        val list = home.findViewById<View>(R.id.schedule_rcv)
        assertEquals(listOf("Week 1", "Week 2"),
            views(list).filter { it.id == R.id.main_item_txt_phase }.map { (it as TextView).text.toString() })
        val days = days(list)
        // Course 1 has eight days over two phases, with days 4 and 8 as rest days; with day 1
        // finished, day 2 is current.
        assertEquals((1..8).toList(), days.map { it.schedule.id })
        assertEquals(listOf(4, 8), days.filter { it.isNoAdItem }.map { it.schedule.id })
        assertEquals(listOf(2), days.filter { it.isCurrent() }.map { it.schedule.id })
        assertEquals(home.getString(R.string.ct).format(8), home.findViewById<TextView>(R.id.txt_main_count).text)
        // 1 of 8 days is 12.5 percent, which the bar shows as the whole number 12.
        assertEquals(12, home.findViewById<android.widget.ProgressBar>(R.id.progressbar_main).progress)
    }

    @Test
    fun aRowBoundAgainShowsOnlyTheDaysOfItsNewPhase() {
        val row = MainItemView(home())
        // Binding the first phase and then the second checks that rebinding drops the earlier days
        // instead of adding to them.
        row.bind(course.phaseItems[0])
        row.bind(course.phaseItems[1])
        assertEquals((5..8).toList(), days(row).map { it.schedule.id })
    }

    @Test
    fun theConnectorBelowAnEvenRowFollowsTheDayThatRowEndsWith() {
        finishDay(5)
        // Both weeks in one phase: row 2 shows days 8 7 6 5 and ends, in course order, with day 8.
        val twoWeeks = PhaseItem(0, course, PhaseRes(1, "", course.courseRes.phase.flatMap { it.schedules }))
        val row = MainItemView(home())
        row.bind(twoWeeks)
        val connectors = views(row).filter { it.tag == "Vertical_Space_TAG" }
        assertEquals(2, connectors.size)
        assertEquals(Color.parseColor("#6e51a9"), (connectors[1].background as ColorDrawable).color)
    }

    @Test
    fun theRemoveAdsButtonsShineMoves() {
        val vip = home().findViewById<MainNoAdView>(R.id.btn_main_vip)
        // Lets 500 ms of the shine animation run, then draws the view once into a bitmap so
        // drawing sets the gradient's matrix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        vip.draw(Canvas(Bitmap.createBitmap(vip.width, vip.height, Bitmap.Config.ARGB_8888)))
        val shine = Matrix()
        (MainNoAdView::class.java.getDeclaredField("gradient").apply { isAccessible = true }.get(vip) as Shader)
            .getLocalMatrix(shine)
        val values = FloatArray(9).also { shine.getValues(it) }
        // A non-zero x translation in the gradient's local matrix shows that the shine has moved.
        assertNotEquals(0f, values[Matrix.MTRANS_X])
    }

    @Test
    fun aPastDayOpensItsPlan() {
        finishDayOne()
        val home = home()
        tapDay(home, 1)
        // The loading view appears right after the tap and is gone again once the plan screen has
        // been started.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.loading_view).visibility)
        val plan = awaitPlan(home)
        assertEquals(ScheduleActivity::class.java.name, plan.component!!.className)
        assertEquals(1, plan.getIntExtra(CourseResManager.KEY_COURSE_ID, 0))
        assertEquals(1, plan.getIntExtra(CourseResManager.KEY_TRAINING_ID, 0))
        assertEquals(View.GONE, home.findViewById<View>(R.id.loading_view).visibility)
    }

    @Test
    fun aFutureDayWithoutTheSubscriptionOffersTheUnlockAndTheRewardedAdOpensIt() {
        val home = home()
        tapDay(home, 5)
        // A locked future day opens a dialog whose btn_cancel carries the watch-ad text; a focus
        // change alone must not start the plan.
        val watch = ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_cancel)!!
        assertEquals(home.getString(R.string.e8), watch.text.toString())
        home.onWindowFocusChanged(true)
        assertNull(shadowOf(home).nextStartedActivityForResult)

        watch.performClick()
        // Runs four seconds of main-looper time so the rewarded ad flow can finish before focus
        // returns and the plan for day 5 opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        home.onWindowFocusChanged(true)
        assertEquals(5, awaitPlan(home).getIntExtra(CourseResManager.KEY_TRAINING_ID, 0))
    }

    @Test
    fun aRestDayOnlyShowsItsToast() {
        val home = home()
        tapDay(home, 4)
        assertEquals(home.getString(R.string.f2), ShadowToast.getTextOfLatestToast())
        // A rest day opens neither a screen nor a dialog.
        assertNull(shadowOf(home).nextStartedActivity)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theReportAndSettingsButtonsOpenTheirScreens() {
        val home = home()
        home.findViewById<View>(R.id.btn_main_statistic).performClick()
        val report = shadowOf(home).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        home.findViewById<View>(R.id.btn_main_setting).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun event2ShowsTodaysSteps() {
        val home = home()
        // Message 2 carries the step count first. StepEventBus delivers through the main handler,
        // so the looper must idle before the text changes.
        StepEventBus.post(2, 4321, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4321", home.findViewById<TextView>(R.id.txt_step_value).text.toString())
    }
}
