/*
 * Shows a workout report: totals of exercises, minutes and calories for one day, a history bar of
 * days, and a bar chart filled from a fixed lower date up to now. onCreate reads whether the
 * screen was opened from the main screen, binds and styles the views, loads today's totals and the
 * chart, then may request a reminder dialog. Tapping a bar in the history view reloads the totals
 * for that bar's day. The opened-from-main flag also decides whether back returns normally or
 * first starts the main screen.
 */
package abs.st.workout.report;

import abs.homeworkout.losebellyfat.fitness.burning.R;
import abs.st.workout.base.BaseActivity;
import abs.st.workout.main.MainActivity;
import abs.st.workout.reminder.dialog.ReminderDialogHelper;
import abs.st.workout.report.histroybar.view.HistoryBarView;
import abs.st.workout.view.SecondPagerToolBar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.Calendar;

import kotlin.Triple;

import org.joda.time.DateTime;

import unnamed.DayRecord;
import unnamed.ChartUtils;
import unnamed.ReportManager;
import unnamed.AnalyticsEvents2;
import unnamed.DayBarChartHelper;

public class ReportActivity extends BaseActivity implements HistoryBarView.HistoryBarListener, SecondPagerToolBar.ToolBarListener {

    private static final DateTime reportStartDate = new DateTime(2018, 7, 21, 0, 0);
    /**
     * Two months before the fixed report start, this is the earliest date for both the history bar
     * and the chart.
     */
    public static final DateTime minDate = reportStartDate.minusMonths(2);

    private SecondPagerToolBar toolbar;
    private TextView exercisesText;
    private TextView minutesText;
    private TextView kcalText;
    private HistoryBarView historyBar;
    private BarChart chart;

    private boolean fromMain;

    public static void start(Context context, boolean isFromMain) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("extra_is_from_main", isFromMain);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);

        // readIntent must run first because maybeCloseCelebrate reads fromMain. initViews must
        // come before initData because initData writes into the found views.
        readIntent(getIntent());
        initViews();
        initData();
        maybeCloseCelebrate();
    }

    private void readIntent(Intent intent) {
        // A missing extra counts as opened from main, so back then behaves normally and no
        // reminder dialog is requested.
        fromMain = intent.getBooleanExtra("extra_is_from_main", true);
    }

    private void maybeCloseCelebrate() {
        if (!fromMain) ReminderDialogHelper.INSTANCE.shouldShow(this, "closecelebrate");
    }

    private void initViews() {
        initToolbar();
        exercisesText = findViewById(R.id.report_txt_exercises);
        minutesText = findViewById(R.id.report_txt_min);
        kcalText = findViewById(R.id.report_txt_kcal);
        historyBar = findViewById(R.id.report_history_bar_view);
        chart = findViewById(R.id.report_bar_chart_view);
        setupChart();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.dl));
        toolbar.setListener(this);
    }

    private void setupChart() {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawValueAboveBar(true);
        chart.setDrawBarShadow(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(true);
        chart.setPinchZoom(true);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setDescription(null);
        //XAxis
        XAxis axis = chart.getXAxis();
        axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        axis.setDrawGridLines(false);
        axis.setGranularity(1f);
        // With granularity 1, x labels land only on whole steps, about seven at a time.
        axis.setLabelCount(7);
        //YAxis
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setLabelCount(10, false);
        yAxis.setSpaceTop(10f);
        yAxis.setAxisMinimum(0f);
        // The y range is fixed from 0 to 110 rather than fitted to the data, with about ten grid
        // labels.
        yAxis.setAxisMaximum(110f);
    }

    private void initData() {
        updateSummary(System.currentTimeMillis());
        historyBar.setDateRange(minDate, new DateTime(System.currentTimeMillis()));
        historyBar.setListener(this);
        loadChartData();
    }

    private void updateSummary(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Triple<Integer, Integer, Integer> records = ReportManager.getInstance(this)
                .getDailyTotals(calendar);
        // The triple holds exercise count, total seconds and calories, in that order; the seconds
        // are converted by formatMinutes.
        exercisesText.setText(String.valueOf(records.getFirst()));
        minutesText.setText(formatMinutes(records.getSecond()));
        kcalText.setText(String.valueOf(records.getThird()));
    }

    private void loadChartData() {
        DayBarChartHelper helper = new DayBarChartHelper(this);
        helper.fillChart(minDate, new DateTime(System.currentTimeMillis()), chart);
    }

    private String formatMinutes(Integer totalSec) {
        // Rounds up to whole minutes: 61 s gives 61/60f≈1.02, which ceils to 2; 120 s gives
        // exactly 2; 0 gives 0.
        int min = (int) Math.ceil(totalSec / 60f);
        return String.valueOf(min);
    }

    @Override
    public void onBackPressed() {
        if (fromMain) {
            super.onBackPressed();
        } else {
            // When not opened from main, back starts the main screen and finishes this one instead
            // of taking the default back action.
            MainActivity.start(this);
            finish();
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onRightViewClick(int id) {}

    @Override
    public void onBarClick(DayRecord record, boolean isScrolling) {
        if (record != null) {
            updateSummary(record.date.getTime());
            // Totals update for any non-null bar, but the click is logged only when isScrolling is
            // true.
            if (isScrolling) AnalyticsEvents2.logReportClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chart != null) {
            chart.clearAnimation();
            chart.clear();
            ChartUtils.release(null, 0f, 0f, null, null);
        }
    }
}
