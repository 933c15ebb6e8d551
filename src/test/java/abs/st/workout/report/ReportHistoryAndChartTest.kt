package abs.st.workout.report

import abs.st.workout.report.histroybar.view.HistoryBarView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.BarChart
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DayBarChartHelper
import unnamed.DayRecord
import unnamed.ReportManager
import unnamed.TrainingRecord

/**
 * The report's history bar and daily kcal chart over stored workout records (Feb 27 and Mar 1,
 * 2019; Feb 28 has none).
 */
@RunWith(RobolectricTestRunner::class)
class ReportHistoryAndChartTest {

    private val app = RuntimeEnvironment.getApplication()
    private val from = DateTime(2019, 2, 20, 0, 0)
    private val to = DateTime(2019, 3, 10, 18, 30)

    private fun storeRecords() {
        val reports = ReportManager.getInstance(app)
        if (reports.getCalorieCount(from.plusDays(7).toGregorianCalendar()) > 0) return
        // month is zero-based: 1 = February, 2 = March; course 9 is none of the app's, so no
        // day of the shipped course counts as done
        reports.addReport(TrainingRecord(2019, 1, 27, 9, 9, 9, 91, "Plank", 1, 90, 1, 40, true, null))
        reports.addReport(TrainingRecord(2019, 2, 1, 8, 9, 9, 92, "Plank", 1, 61, 1, 25, true, null))
        reports.addReport(TrainingRecord(2019, 2, 1, 8, 9, 9, 93, "Crunches", 1, 45, 1, 15, true, null))
    }

    @Test
    fun theChartHoldsOneBarPerDayWithItsKcalAndAMonthLineOnTheFirst() {
        storeRecords()
        val chart = BarChart(app, null)
        DayBarChartHelper(app).fillChart(from, to, chart)

        val bars = chart.data.getDataSetByIndex(0).entries
        assertEquals(19, bars.size)
        assertEquals(40f, bars[7].y)   // Feb 27
        assertEquals(0f, bars[8].y)    // Feb 28: no record
        assertEquals(40f, bars[9].y)   // Mar 1: 25 + 15
        assertEquals((0 until 19).map { it.toFloat() }, bars.map { it.x })

        val lines = chart.xAxis.limitLines
        assertEquals(listOf(9f), lines.map { it.limit })
        assertEquals("Mar", lines[0].label)
        assertEquals("01", chart.xAxis.valueFormatter.getFormattedValue(9f, chart.xAxis))
        assertEquals("20", chart.xAxis.valueFormatter.getFormattedValue(0f, chart.xAxis))
        // a rounded x past the last day shows the last day's label
        assertEquals("10", chart.xAxis.valueFormatter.getFormattedValue(18.6f, chart.xAxis))
        val values = chart.data.valueFormatter
        assertEquals("", values.getFormattedValue(0f, bars[8], 0, null))
        assertEquals("40", values.getFormattedValue(40f, bars[7], 0, null))

        // a second fill replaces the bars of the one data set
        DayBarChartHelper(app).fillChart(from, from.plusDays(2), chart)
        assertEquals(1, chart.data.dataSetCount)
        assertEquals(3, chart.data.getDataSetByIndex(0).entries.size)
    }

    @Test
    fun aTapOrADragOnTheHistoryBarSelectsADay() {
        storeRecords()
        val bar = HistoryBarView(app, null)
        val picked = mutableListOf<Pair<DayRecord, Boolean>>()
        bar.setListener(object : HistoryBarView.HistoryBarListener {
            override fun onBarClick(record: DayRecord, isScrolling: Boolean) {
                picked.add(record to isScrolling)
            }
        })
        bar.setDateRange(from, to)
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 400, 100)
        val column = 40f * app.resources.displayMetrics.density

        // Mar 10 sits in the middle; Feb 27 is 11 columns to its left
        tap(bar, 200f - 11 * column)
        assertEquals(DateTime(2019, 2, 27, 0, 0).toDate(), picked.single().first.date)
        assertEquals(false, picked.single().second)

        // Feb 27 now sits in the middle: dragging two columns to the left brings Mar 1 there
        drag(bar, 300f, 300f - 2 * column)
        assertEquals(DateTime(2019, 3, 1, 0, 0).toDate(), picked.last().first.date)
        assertEquals(true, picked.last().second)

        // a tap past the last day (Mar 1 + 10) selects nothing
        tap(bar, 200f + 10 * column)
        assertEquals(2, picked.size)
    }

    private fun tap(view: View, x: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 50f, 0))
    }

    private fun drag(view: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50f, 0))
        for (i in 1..10) {
            val x = fromX + (toX - fromX) * i / 10
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200L * i, MotionEvent.ACTION_MOVE, x, 50f, 0))
        }
        // held still before release, so the drag ends without a fling
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_MOVE, toX, 50f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, toX, 50f, 0))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
