/*
 * Home screen for course 1. It lists that course's phases through MainItemAdapter, shows the day
 * count, the finished-days progress and a live step count, and routes taps on days, settings,
 * report and the remove-ads button. Tapping a day starts it when it is open, or when ads are
 * removed; otherwise it shows a buy dialog. A rewarded ad sets needRetryAction, and the stored
 * pendingAction for selectedItem runs once the window regains focus. ScheduleActivity is opened
 * with request code 71 (see OpenScheduleTask), and onActivityResult for that code refreshes the
 * schedule.
 */
package abs.st.workout.main;

import abs.homeworkout.losebellyfat.fitness.burning.R;
import abs.st.workout.rate.RateManager;
import abs.st.workout.reminder.dialog.ReminderDialogHelper;
import abs.st.workout.report.ReportActivity;
import abs.st.workout.setting.SettingActivity;
import abs.st.workout.step.StepMonitorActivity;
import abs.st.workout.subs.BasePayActivity;
import abs.st.workout.subs.BillingManager;
import abs.st.workout.subs.SubsPayDialog;
import abs.st.workout.view.HorizontalProgressBar;
import abs.st.workout.view.LoadingView;
import abs.st.workout.view.MainNoAdView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.utilsdk.LogUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AnalyticsEvents2;
import unnamed.AppDataManager;
import unnamed.CourseItem;
import unnamed.CourseResManager;
import unnamed.CustomDialog;
import unnamed.MediaResManager;
import unnamed.PhaseItem;
import unnamed.ReportManager;
import unnamed.RewardInfo;
import unnamed.Schedule;
import unnamed.StepEventBus;

public class MainActivity extends BasePayActivity implements AdListener, MainItemView.OnItemClickListener, View.OnClickListener {

    /**
     * Values for pendingAction. ACTION_START reruns startWorkout for selectedItem and
     * ACTION_REPORT opens the report, both after a reward and regained focus.
     */
    private static final int ACTION_START = 0;
    private static final int ACTION_REPORT = 1;

    /**
     * Id of the course shown; every refresh looks it up again through CourseResManager.
     */
    private int scheduleType = 1;

    private RecyclerView scheduleRecycler;
    private MainItemAdapter adapter;
    private TextView countText;
    private TextView stepValueText;

    /**
     * Set when a back press hides the rate prompt. It starts at 0, so the first back press is
     * never inside the 15-second window.
     */
    private long lastBackPressTime;

    private MainNoAdView vipButton;

    private boolean resumed = false;
    /**
     * Set by onAdReward and cleared by onWindowFocusChanged after the pending action runs, so one
     * reward triggers it once.
     */
    private boolean needRetryAction;
    private int pendingAction;
    private HorizontalProgressBar progressBar;

    /**
     * Package-visible so OpenScheduleTask can hide it once the resource check is done.
     */
    LoadingView loadingView;

    /**
     * Day tapped when the buy dialog opened; read after a reward to unlock or start it.
     */
    private MainItemView.ItemData selectedItem;
    /**
     * Kept so hideVipButton can dismiss it when ads are removed or billing disconnects.
     */
    private SubsPayDialog subsDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes activities stacked above an existing MainActivity in the task.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * Finished days counted by showSchedule, logged with the app-open event.
     */
    private int completedCount;

    /**
     * Latest step count from a type 2 message, saved for today in onPause.
     */
    private int stepCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);
        initView();
        CourseResManager mgr = CourseResManager.getInstance();
        CourseItem course = mgr.findCourseItemById(scheduleType);
        showSchedule(course);

        AdManager.getInstance().setAdListener(this);
        StepEventBus.INSTANCE.register(this);
        // Logged after showSchedule, so completedCount holds this launch's value.
        AnalyticsEvents2.logAppOpen(completedCount);
        // Only a fresh start replays the launch intent, so a recreated activity doesn't reopen the
        // step screen.
        if(savedInstanceState == null) {
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(LogUtils.isDebug()) {
            LogUtils.d("MainActivity", "onNewIntent: ");
        }

        // When the caller asks for the step monitor it opens over this screen; the schedule is
        // refreshed either way.
        if(intent.getBooleanExtra("extra_open_step_activity", false)) {
            StepMonitorActivity.start(this, 2);
        }
        CourseResManager mgr = CourseResManager.getInstance();
        CourseItem course = mgr.findCourseItemById(scheduleType);
        showSchedule(course);
    }

    private void initView() {
        initViews();
        setStatusBarTransparent();
        setStatusBarColor(this, getResources().getColor(R.color.d9));
        scheduleRecycler = findViewById(R.id.schedule_rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        scheduleRecycler.setLayoutManager(layoutManager);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        applyStatusBarPadding(toolbar);
        findViewById(R.id.btn_main_setting).setOnClickListener(this);
        findViewById(R.id.btn_main_statistic).setOnClickListener(this);
        vipButton = findViewById(R.id.btn_main_vip);
        vipButton.setOnClickListener(this);

        stepValueText = findViewById(R.id.txt_step_value);
        countText = findViewById(R.id.txt_main_count);
        progressBar = findViewById(R.id.progressbar_main);

        loadingView = findViewById(R.id.loading_view);
    }

    /**
     * Builds a new adapter on each call, so the view reflects the latest progress. A null course
     * or phase list returns early and leaves the old views and progress in place.
     */
    private void showSchedule(CourseItem course) {
        if(course == null) return;
        List<PhaseItem> items = course.getPhaseItems();
        if(items != null) {
            adapter = new MainItemAdapter(this, items);
            adapter.setItemListener(this);
            scheduleRecycler.setAdapter(adapter);
            List<Schedule> exerciseItems = course.getExerciseItems();
            int count = exerciseItems.size();
            String schedules = String.format(Locale.getDefault(), getString(R.string.ct), count);
            countText.setText(schedules);

            // The first unfinished day's id becomes the adapter's selected index and the upper
            // bound of the count below.
            int trainingId = course.getFirstUnfinished().getId();
            adapter.setSelectedIndex(trainingId);

            // Counts days that are 100% done or rest days, up to and including the first
            // unfinished one; it relies on exercise items being ordered by id. Example: 30 days
            // with day 8 first unfinished and days 1 to 7 done gives 7, and the bar shows
            // getPercent(7, 30) = 23.
            int finishedCount = 0;
            for(int i = 0; i < exerciseItems.size(); i++) {
                Schedule schedule = exerciseItems.get(i);
                if(schedule.getId() > trainingId) {
                    // stop iteration
                    break;
                }
                if(MainUtils.getPercent(schedule.getCompletedCount(), schedule.getTotalCount()) == 100 || schedule.isRestDay()) {
                    finishedCount++;
                }
            }
            completedCount = finishedCount;
            progressBar.setProgress(MainUtils.getPercent(finishedCount, count));
            // Runs on every refresh, so the VIP button follows the current billing state.
            refreshVipState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from ScheduleActivity with code 71 reloads the progress and may show the rate
        // prompt after 1000 ms.
        if(requestCode == 71) {
            CourseResManager mgr = CourseResManager.getInstance();
            CourseItem course = mgr.findCourseItemById(scheduleType);
            showSchedule(course);

            RateManager.showDelayed(this, "trainback", 1000L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReportManager mgr = ReportManager.getInstance();
        // Saves the step count under the current date each time the screen pauses.
        mgr.saveCountAsync(Calendar.getInstance(), stepCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        StepEventBus.INSTANCE.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_setting:
                SettingActivity.start(this);
                AnalyticsEvents2.logSettingClick();
                break;
            case R.id.btn_main_statistic:

                AnalyticsEvents2.logHomeReportClick();
                ReportActivity.start(this, true);
                break;
            case R.id.btn_main_vip:
                // RemoveAdsAction starts the purchase from the dialog; the returned dialog is kept
                // for hideVipButton.
                subsDialog = BillingManager.INSTANCE.showSubsDialog(this, new RemoveAdsAction(this));
                AnalyticsEvents2.logSetNoAdClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(MainItemView.ItemData itemBean) {
        if(itemBean == null || itemBean.schedule == null) {
            if(LogUtils.isDebug()) {
                LogUtils.d("MainActivity", "onItemClick: itemBean == null || schedule == null");
            }
            return;
        }

        if(itemBean.isNoAdItem) {
            Toast.makeText(this, R.string.f2, Toast.LENGTH_SHORT).show();
        } else {

            boolean adsRemoved = BillingManager.INSTANCE.isAdsRemoved();
            if(itemBean.isFuture()) {
                if(adsRemoved) {
                    startWorkout(itemBean);
                } else {
                    showBuyDialog(itemBean);
                }
            } else {
                if(!itemBean.checkAndUnlock()) {
                    if(adsRemoved) {
                        AppDataManager.getInstance().unlock(itemBean.schedule.getId());
                    } else {
                        showBuyDialog(itemBean);
                        return;
                    }
                }
                startWorkout(itemBean);
            }

        }
    }

    private void startWorkout(MainItemView.ItemData itemBean) {
        // Shows the loading view while MediaResManager checks resources; UiThreadCallback receives
        // this activity and the item for the result.
        if(itemBean == null || itemBean.schedule == null) return;
        loadingView.setVisibility(View.VISIBLE);
        MediaResManager mgr = MediaResManager.getInstance();
        mgr.checkResources(new UiThreadCallback(this, itemBean)::postToUiThread);
    }

    private void showBuyDialog(MainItemView.ItemData itemBean) {
        // Stores selectedItem before the dialog, so a later reward or focus retry knows which day
        // was chosen.
        prepareAdForItem(itemBean);
        CustomDialog dialog = new CustomDialog(this, R.layout.b1);
        dialog.setYesButton(R.string.e6, new BuyDialogCancelCallback(this));
        dialog.setNoButton(R.string.e8, new BuyDialogOkCallback(this));
        dialog.show();
    }

    private void prepareAdForItem(MainItemView.ItemData itemBean) {
        selectedItem = itemBean;
        AdManager.getInterstitial().showAd(1006, this);
    }

    /**
     * The buy dialog's button (BuyDialogOkCallback) asks for the rewarded ad through this.
     */
    static void showInterstitialFor(MainActivity activity, int action) {
        activity.showInterstitialFor(action);
    }

    private void showInterstitialFor(int action) {
        // Set before showAd, so onAdReward and onWindowFocusChanged see the requested action.
        pendingAction = action;
        AdManager.getInterstitial().showAd(1006, this, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regained focus, the action armed by a reward runs; clearing the flag keeps later
        // focus changes from repeating it.
        if (hasFocus && needRetryAction) {
            if (pendingAction == ACTION_START) {
                startWorkout(selectedItem);
            } else if (pendingAction == ACTION_REPORT) {
                ReportActivity.start(this, true);
            }
            needRetryAction = false;
        }
    }

    @Override
    public void onBackPressed() {
        // When the rate prompt applies to back, this press hides it and opens a 15-second window.
        // Otherwise the activity finishes if the press falls inside that window or no quit
        // reminder is due, and stays open when one is due. Example: a press 10 s after the prompt
        // path finishes directly.
        if (RateManager.shouldShow(this, "back")) {
            RateManager.hide(this, "back");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            long delta = System.currentTimeMillis() - lastBackPressTime;
            long threshold = 15000;
            if (delta <= threshold || !ReminderDialogHelper.INSTANCE.shouldShow(this, "quitapp")) {
                finish();
            }
        }
    }

    private void showVipButton() {
        // With billing disconnected the button is hidden, which also dismisses an open
        // subscription dialog.
        if(!BillingManager.INSTANCE.isConnected()) {
            hideVipButton();
        } else if(vipButton != null) {
            vipButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideVipButton() {
        if(vipButton != null) {
            // INVISIBLE rather than GONE, so the button still takes its space.
            vipButton.setVisibility(View.INVISIBLE);
        }
        if(subsDialog != null && subsDialog.isShowing()) {
            subsDialog.dismiss();
        }
    }

    public void refreshVipState() {
        // Ads removed hides the button; otherwise visibility depends on the billing connection.
        if(BillingManager.INSTANCE.isAdsRemoved()) {
            hideVipButton();
        } else {
            showVipButton();
        }
    }

    @Override
    public void onPayFinished() {
        refreshVipState();
    }

    @Override
    public void onMessage(int messageType, Object... params) {
        // handle message
        if(messageType == 1) {
            onPayFinished();
        } else if(messageType == 2) {
            // Type 2 carries the step count as an Integer in params[0]; it is kept for onPause and
            // shown as text.
            if(params != null && params[0] != null) {
                stepCount = (Integer) params[0];
                stepValueText.setText(params[0].toString());
            }
        }
    }

    @Override
    public int[] getMessageTypes() {
        // Lists the same two types onMessage handles: 1 for payment finished, 2 for steps.
        return new int[] {1, 2};
    }

    @Override
    public void onAdReward(RewardInfo info, boolean rewardVerified) {
        // A reward always arms the retry. For a start on a past or current day that checkAndUnlock
        // doesn't already pass, the day is also unlocked in AppDataManager.
        needRetryAction = true;
        if(pendingAction == ACTION_START && selectedItem != null && !selectedItem.isFuture()
                && !selectedItem.checkAndUnlock()) {
            AppDataManager.getInstance().unlock(selectedItem.schedule.getId());
        }
    }

    @Override
    public void onAdClosed() {

    }
}
