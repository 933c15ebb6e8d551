/*
 * Tests ReportActivity: today's totals, the day picked by tapping its history bar, the daily kcal
 * chart, and going home on back when opened after a workout. open starts ReportActivity through
 * its own start method and builds it from the captured intent, so its extras are those a real
 * caller sets. store adds records with a given day, training id, seconds and kcal; tap sends a
 * down and up at one x.
 */
package abs.st.workout.report

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.report.histroybar.view.HistoryBarView
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ReportManager
import unnamed.TrainingRecord
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val reports = ReportManager.getInstance(app)

    private fun open(fromMain: Boolean): Activity {
        // started the way home and the completion screen start it
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReportActivity.start(caller, fromMain)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
    }

    /**
     * Exercise count, minutes and kcal, read in that order.
     */
    private fun Activity.totals() = listOf(R.id.report_txt_exercises, R.id.report_txt_min, R.id.report_txt_kcal)
            .map { findViewById<TextView>(it)!!.text.toString() }

    private fun store(day: Calendar, training: Int, seconds: Int, kcal: Int) {
        // course 9 is none of the app's, so no day of the shipped course counts as done
        reports.addReport(TrainingRecord(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH), 9, 9, 9, training, "Plank", 1, seconds, 1, kcal, true, null))
    }

    @Test
    fun theReportShowsTodaysTotalsAndTheDayPickedInTheHistoryBar() {
        val today = Calendar.getInstance()
        val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }
        store(today, 81, 61, 12)
        store(today, 82, 30, 8)
        store(yesterday, 83, 45, 7)
        // Expected values come from getDailyTotals rather than from the records above alone.
        val t = reports.getDailyTotals(today)

        val activity = open(true)
        // Seconds round up to whole minutes: if today holds 61 + 30 = 91 s, (91 + 59) / 60 = 2.
        val minutes = (t.second + 59) / 60
        assertEquals(listOf("${t.first}", "$minutes", "${t.third}"), activity.totals())

        val bar = activity.findViewById<HistoryBarView>(R.id.report_history_bar_view)!!
        // One column is 40 dp, converted to pixels.
        val column = 40f * app.resources.displayMetrics.density
        // Today sits at the centre, so one column left is yesterday: one record of 45 s, shown as
        // 1 minute, and 7 kcal.
        tap(bar, bar.width / 2f - column)
        assertEquals(listOf("1", "1", "7"), activity.totals())
        tap(bar, bar.width / 2f - 3 * column) // four days ago: no record
        assertEquals(listOf("0", "0", "0"), activity.totals())

        // the chart's last bar is today's kcal
        val bars = activity.findViewById<BarChart>(R.id.report_bar_chart_view)!!.data.getDataSetByIndex(0).entries
        assertEquals(t.third.toFloat(), bars.last().y)
        // The bar before the last is yesterday's 7 kcal.
        assertEquals(7f, bars[bars.size - 2].y)
    }

    @Test
    fun backFromAReportOpenedAfterAWorkoutGoesHome() {
        // false is the start used after a workout, so back leads home.
        val activity = open(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals("abs.st.workout.main.MainActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun tap(view: android.view.View, x: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20f, 0))
    }
}
