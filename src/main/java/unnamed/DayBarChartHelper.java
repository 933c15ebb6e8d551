/*
 * Fills a bar chart with one bar per calendar day from fromDate to toDate, each bar holding that
 * day's calorie count from ReportManager. fillChart walks the days once, adding a grey month-name
 * limit line at each first of the month and building a labelled DayValue per day. It then either
 * reuses the chart's first data set or creates styled bar data, scales the X axis and scrolls to
 * the last day. The two nested formatters turn bar indices back into day labels and hide zero
 * values.
 */
package unnamed;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class DayBarChartHelper {
    /**
     * Both formats use the resources' configured locale, so month names and day numbers follow the
     * app language.
     */
    private final SimpleDateFormat monthFormat;
    private final SimpleDateFormat dayFormat;

    private Context context;
    private int barColor;

    public DayBarChartHelper(Context context) {
        this.context = context;
        monthFormat = new SimpleDateFormat("MMM",context.getResources().getConfiguration().locale);
        dayFormat = new SimpleDateFormat("dd",context.getResources().getConfiguration().locale);

        barColor = context.getResources().getColor(R.color.cw);
    }

    /**
     * Both ends are inclusive, and the walk keeps fromDate's time of day, which decides whether
     * toDate's own day gets a bar.
     */
    public void fillChart(DateTime fromDate, DateTime toDate, BarChart barChart) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(fromDate.getMillis());
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(toDate.getMillis());

        ArrayList<DayValue> days = new ArrayList<DayValue>();

        Calendar c = from;
        int i = 0;
        // A chart filled before drops the month lines of its earlier range.
        barChart.getXAxis().getLimitLines().clear();
        // Example: from 10:00 on the 1st to 09:00 on the 3rd gives bars for the 1st and 2nd only,
        // since 10:00 on the 3rd is after 'to'.
        while(!c.after(to)) {
            // mark the start of each month with a labelled limit line
            if (c.get(Calendar.DAY_OF_MONTH) == 1) {
                // The line sits at x = i, the bar index of that first day, so it aligns with its
                // bar.
                LimitLine ll = new LimitLine(i);
                ll.setLabel(monthFormat.format(c.getTime()));
                ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                ll.setLineColor(Color.GRAY);
                ll.setTextColor(Color.GRAY);

                barChart.getXAxis().addLimitLine(ll);
            }

            DayValue dayValue = new DayValue(c, dayFormat.format(c.getTime()));
            loadValue(dayValue);
            days.add(dayValue);
            c.add(Calendar.DAY_OF_MONTH, 1);
            i++;
        }

        int count = days.size();
        List<BarEntry> yVals = new ArrayList<BarEntry>(count);
        // Bar x positions are list indices, not timestamps; DateAxisFormatter maps them back to
        // labels.
        for (i = 0; i < days.size(); i++) {
            yVals.add(new BarEntry(i, days.get(i).value));
        }
        // Example: 28 days gives a horizontal zoom factor of 4, so an unzoomed chart shows about
        // seven bars at once.
        float distFromEnd = ((float)count) / 7f;
        barChart.zoom(distFromEnd,1.0f,0.0f,0.0f);
        // A new formatter is set on every fill so labels match the current day list.
        barChart.getXAxis().setValueFormatter(new DateAxisFormatter(days));

        // Reusing the existing set keeps its colours and formatter; both notify calls are needed
        // so the data and the chart recompute their bounds.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            com.github.mikephil.charting.data.BarDataSet set1 = (com.github.mikephil.charting.data.BarDataSet)barChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            com.github.mikephil.charting.data.BarDataSet set1 = new com.github.mikephil.charting.data.BarDataSet(yVals,"");
            set1.setColors(new int[] { barColor });
            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(set1);
            data.setValueTextSize(14f);
            data.setValueTextColor(barColor);
            data.setValueFormatter(new RoundValueFormatter());
            data.setBarWidth(0.9f);
            barChart.setData(data);
        }

        // Scrolls to the last index so the most recent day is visible.
        barChart.moveViewToX((float)(count-1));
    }

    private void loadValue(DayValue day) {
        if (day != null) {
            day.value = ReportManager.getInstance(context).getCalorieCount(day.calendar);
        }
    }

    /**
     * Blank for zero so days without calories show no number; otherwise rounds, e.g. 12.6 prints
     * "13".
     */
    public static class RoundValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
            if (v == 0) return "";
            return String.valueOf(Math.round(v));
        }
    }

    /**
     * Rounds the axis value to a day index and clamps it to the last day, e.g. v = 6.6 reads index
     * 7.
     */
    public static class DateAxisFormatter implements IAxisValueFormatter {
        private int dayCount;
        private List<DayValue> days;

        public DateAxisFormatter(List<DayValue> days) {
            this.days = days;
            this.dayCount = days.size();
        }

        @Override
        public String getFormattedValue(float v, com.github.mikephil.charting.components.AxisBase axis) {
            int index = Math.round(v);
            if (index >= dayCount)
                index = dayCount - 1;

            return days.get(index).label;
        }
    }
}
