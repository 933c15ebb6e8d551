/*
 * Turns the stored daily step records into one bar per calendar day between two dates.
 * setDateRange checks every record against each day and keeps the highest step count it finds. It
 * then swaps the finished list into the volatile days field in one assignment. render reads that
 * field once and puts the listener's count in place of today's value. On the first call it builds
 * the data set, month lines, zoom and axis labels; on later calls it updates the values of the
 * chart's first data set.
 */
package unnamed;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.BarEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The step monitor's chart of daily steps: one bar per day of the range, from the stored daily
 * records; today's bar shows the listener's live count. setDateRange reads the records (run it in
 * the background), render puts them in the chart (on the main thread).
 */
public class StepChartRenderer {

    public interface ChartListener {
        int getTodaySteps();
    }

    private final Context context;
    private final SimpleDateFormat monthFormat;
    private final SimpleDateFormat dayFormat;
    private final int barColor;
    private ChartListener listener;
    /**
     * Replaced whole and never changed in place, so render on another thread sees either the old
     * list or the new one.
     */
    private volatile List<DayValue> days = new ArrayList<DayValue>();

    public StepChartRenderer(Context context) {
        this.context = context;
        monthFormat = new SimpleDateFormat("MMM", context.getResources().getConfiguration().locale);
        dayFormat = new SimpleDateFormat("dd", context.getResources().getConfiguration().locale);
        barColor = context.getResources().getColor(R.color.step_chart_bar);
    }

    public void setListener(ChartListener listener) {
        this.listener = listener;
    }

    public void setDateRange(DateTime fromDate, DateTime toDate) {
        List<DailyRecord> records = ReportManager.getInstance(context).getAllRecords();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(fromDate.getMillis());
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(toDate.getMillis());
        List<DayValue> values = new ArrayList<DayValue>();
        // Both ends count: a range from the 1st to the 3rd gives three days. c keeps fromDate's
        // time of day, so a toDate whose time of day is earlier than fromDate's drops the last
        // day.
        while (!c.after(to)) {
            DayValue day = new DayValue(c, dayFormat.format(c.getTime()));
            // Each day scans all records, so the cost is days times records. Several records for
            // one day give the largest step count, and a day without records keeps the value
            // DayValue starts with.
            for (DailyRecord record : records) {
                if (record.year == c.get(Calendar.YEAR) && record.month == c.get(Calendar.MONTH)
                        && record.date == c.get(Calendar.DAY_OF_MONTH)) {
                    day.value = Math.max(day.value, record.step);
                }
            }
            values.add(day);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        days = values;
    }

    public void render(BarChart barChart) {
        List<DayValue> values = days;
        int count = values.size();
        // An empty range, or render before any setDateRange, leaves the chart untouched.
        if (count == 0) return;
        Calendar today = Calendar.getInstance();
        List<BarEntry> entries = new ArrayList<BarEntry>(count);
        for (int i = 0; i < count; i++) {
            DayValue day = values.get(i);
            int steps = day.value;
            // Matched by year and day of year, so only the bar for the current date takes the
            // listener's live count.
            if (listener != null && day.calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                steps = listener.getTodaySteps();
            }
            entries.add(new BarEntry(i, steps));
        }

        // Once the chart has data, only the values change. Limit lines, zoom, axis formatter and
        // scroll position stay from the first call, so a later range with other days keeps the old
        // month lines and labels.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            com.github.mikephil.charting.data.BarDataSet set = barChart.getData().getDataSetByIndex(0);
            set.setValues(entries);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < count; i++) {
            Calendar c = values.get(i).calendar;
            // A grey vertical line labelled with the short month name marks each first of a month
            // within the range.
            if (c.get(Calendar.DAY_OF_MONTH) == 1) {
                LimitLine ll = new LimitLine(i);
                ll.setLabel(monthFormat.format(c.getTime()));
                ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                ll.setLineColor(Color.GRAY);
                ll.setTextColor(Color.GRAY);
                barChart.getXAxis().addLimitLine(ll);
            }
        }
        // Scales the x axis so about seven bars fill the view; for example, 28 days gives a factor
        // of 4. moveViewToX then scrolls to the last, newest day.
        barChart.zoom(count / 7f, 1.0f, 0.0f, 0.0f);
        barChart.getXAxis().setValueFormatter(new DayBarChartHelper.DateAxisFormatter(values));
        com.github.mikephil.charting.data.BarDataSet set = new com.github.mikephil.charting.data.BarDataSet(entries, "");
        set.setColors(new int[] { barColor });
        com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(set);
        data.setValueTextSize(10f);
        data.setValueTextColor(barColor);
        data.setValueFormatter(new DayBarChartHelper.RoundValueFormatter());
        data.setBarWidth(0.9f);
        barChart.setData(data);
        barChart.moveViewToX((float) (count - 1));
    }
}
