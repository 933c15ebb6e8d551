/*
 * Shows one day of a course as a list of workouts, with an extra row inserted after the current
 * one, and starts training from it. The course id and day index arrive as intent extras. loadPlan
 * looks them up through CourseResManager and finishes the screen when either lookup fails;
 * otherwise bindPlan builds a fresh ScheduleAdapter and fills the toolbar title and progress bar.
 * The same load runs again on a new intent and whenever the step event bus delivers message type
 * 5.
 */
package abs.st.workout.schedule;

import abs.homeworkout.losebellyfat.fitness.burning.R;
import abs.st.workout.base.BaseActivity;
import abs.st.workout.main.MainUtils;
import abs.st.workout.training.TrainingActivity;
import abs.st.workout.training.TrainingDetailActivity;
import abs.st.workout.view.SecondPagerToolBar;
import abs.st.workout.view.StateProgressBar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Locale;

import unnamed.AnalyticsEvents2;
import unnamed.BaseRecyclerAdapter;
import unnamed.CourseItem;
import unnamed.CourseResManager;
import unnamed.Dispatcher;
import unnamed.Schedule;
import unnamed.StepEventBus;
import unnamed.WorkoutStep;

public class ScheduleActivity extends BaseActivity
        implements Dispatcher, BaseRecyclerAdapter.OnItemClickListener,
        SecondPagerToolBar.ToolBarListener, View.OnClickListener {

    private SecondPagerToolBar toolbar;
    private StateProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Course id and day index from the latest intent; both are 0 when the extra is missing, and
     * reloads and item clicks reuse them.
     */
    private int planId;
    private int dayIndex;

    private ScheduleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c1);
        // The views, including the toolbar's progress bar, must exist before loadFromIntent,
        // because bindPlan writes to them at once.
        initRecyclerView();
        loadFromIntent(getIntent());
        // Registered for the activity's lifetime and released in onDestroy, so onMessage can
        // reload the plan on message type 5.
        StepEventBus.INSTANCE.register(this);
    }

    private void initRecyclerView() {
        initToolbar();
        recyclerView = findViewById(R.id.training_rcv);
        LinearLayoutManager manager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.af));
        toolbar.setListener(this);
        // Inflated without attaching, because addRightView adds it to the toolbar.
        progressBar = (StateProgressBar) LayoutInflater.from(this)
                .inflate(R.layout.be, toolbar.getRightContent(), false);
        progressBar.setCompletedColor(getResources().getColor(R.color.bz));
        progressBar.setLockedColor(getResources().getColor(R.color.c0));
        toolbar.addRightView(progressBar);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            loadFromIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StepEventBus.INSTANCE.unregister(this);
    }

    @Override
    public int[] getMessageTypes() {
        return new int[] {
                5
        };
    }

    private void loadFromIntent(Intent intent) {
        planId = intent.getIntExtra(CourseResManager.KEY_COURSE_ID, 0);
        dayIndex = intent.getIntExtra(CourseResManager.KEY_TRAINING_ID,0);
        loadPlan();
    }

    private void loadPlan() {
        CourseItem course = CourseResManager.getInstance().findCourseItemById(planId);
        // A missing course or day closes the screen instead of showing an empty list.
        if (course == null) {
            finish();
        } else {
            Schedule schedule = course.getExerciseItem(dayIndex);
            if (schedule == null) {
                finish();
            } else {
                bindPlan(schedule);
            }
        }
    }

    private void bindPlan(Schedule schedule) {
        int planIndex = schedule.current().getIndex();
        // A new adapter is built on every load, so a reload replaces the whole list. planIndex is
        // both the workout index that gets the label and the position scrolled to.
        adapter = new ScheduleAdapter(this,
                ScheduleAdapter.buildItems(schedule.getItems(), planIndex));
        adapter.setSelectedIndex(planIndex);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(planIndex);
        // The title is the string resource followed directly by the schedule id; for id 3 the text
        // simply ends in 3.
        toolbar.setTitle(String.format(Locale.getDefault(),
                "%s%d", getString(R.string.b9), schedule.getId()));
        int progressPercent = MainUtils.getPercent(schedule.getCompletedCount(), schedule.getTotalCount());
        // The label shows the schedule id, and the bar shows the completed count against the total
        // as computed by MainUtils.getPercent.
        progressBar.setLabel(String.valueOf(schedule.getId()));
        progressBar.setProgress(progressPercent);
    }

    private void startTraining(WorkoutStep workout) {
        TrainingActivity.start(this, workout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // adapter stays null when no plan was ever bound, and the button then does
                // nothing. It always starts the workout of row 0, not the selected row.
                if (adapter != null) {
                    ScheduleItem item = adapter.getItem(0);
                    startTraining(item.workout);
                    AnalyticsEvents2.logTrainingStart(item.workout, 1);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int index) {
        if (adapter != null && adapter.getItemCount() > 0) {
            ScheduleItem scheduleItem = adapter.getItem(index);
            WorkoutStep workout = scheduleItem.workout;
            if (workout != null) {
                // Add rows carry a null workout, so the null check above skips them.
                TrainingDetailActivity.start(this, planId, dayIndex, workout.getIndex(), 1);
                AnalyticsEvents2.trackWorkoutClick(workout);
            }
        }
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightViewClick(int pos) {}

    @Override
    public void onMessage(int eventId, Object... extras) {
        // Only type 5 is listed in getMessageTypes, and other ids are ignored here as well.
        if (eventId == 5) {
            loadPlan();
        }
    }

}
