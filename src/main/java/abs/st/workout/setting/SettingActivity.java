/*
 * Settings screen with feedback, privacy, rate and add-reminder buttons above a list of reminders.
 * The list comes sorted from ReminderManager. It is reloaded when the editor returns result code
 * 151 or after a delete from the long-press dialog. Tapping a reminder opens the editor with its
 * id and the add button opens it with 0, while toggling a reminder's switch saves it at once. The
 * rate button is shown only when A/B value 716 turns it on.
 */
package abs.st.workout.setting;

import abs.homeworkout.losebellyfat.fitness.burning.R;
import abs.st.workout.base.BaseActivity;
import abs.st.workout.rate.RateBean;
import abs.st.workout.rate.RateManager;
import abs.st.workout.reminder.ReminderAddActivity;
import abs.st.workout.reminder.ReminderManager;
import abs.st.workout.reminder.view.ReminderItemView;
import abs.st.workout.reminder.view.ReminderLayout;
import abs.st.workout.view.SecondPagerToolBar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.snail.utilsdk.LogUtils;

import unnamed.ABTestManager;
import unnamed.AnalyticsEvents2;
import unnamed.CustomDialog;
import unnamed.FeedbackUtils;
import unnamed.Reminder;
import unnamed.AdManager;

public class SettingActivity extends BaseActivity implements ReminderItemView.ItemListener,
        SecondPagerToolBar.ToolBarListener, View.OnClickListener {

    private SecondPagerToolBar toolbar;
    private ReminderLayout reminderLayout;
    private View rateButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);
        initViews();
    }

    private void initViews() {
        initToolbar();
        findViewById(R.id.setting_btn_feedback).setOnClickListener(this);
        findViewById(R.id.setting_btn_privacy).setOnClickListener(this);
        // Kept in a field because updateRateVisibility toggles it later.
        rateButton = findViewById(R.id.setting_btn_rate);
        rateButton.setOnClickListener(this);
        findViewById(R.id.setting_btn_add_reminder).setOnClickListener(this);
        reminderLayout = findViewById(R.id.setting_reminder_content);
        reminderLayout.setItemListener(this);
        // reminderLayout has to be assigned before this call.
        refreshReminders();
        updateRateVisibility();
    }

    private void updateRateVisibility() {
        RateBean config
                = ABTestManager.getInstance().getAbValue(716, RateBean.class);
        // A missing config falls back to a default RateBean, and its switch value then decides
        // visibility in the same way.
        if (config == null) {
            config = new RateBean();
        }
        rateButton.setVisibility(config.getAdSwitch() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Package-visible so that DeleteReminderListener can reload the list after a delete.
     */
    final void refreshReminders() {
        reminderLayout.setReminders(ReminderManager.getInstance().getSortedReminders());
    }

    private void openReminderEditor(long reminderId) {
        Intent intent = new Intent(this, ReminderAddActivity.class);
        // The add button sends 0L here and list items send their own id, so the editor gets one
        // entry point for both cases.
        intent.putExtra("REMINDER_ID", reminderId);
        startActivityForResult(intent, 945);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.e5));
        toolbar.setListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so code 151 from any request triggers a reload.
        switch (resultCode) {
            case 151: {
                refreshReminders();
            } break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_feedback:
                FeedbackUtils.sendFeedback(this, "feedback@app.example");
                AnalyticsEvents2.trackFeedbackClick();
                break;
            case R.id.setting_btn_privacy:
                AdManager.getConsent().showPolicy(this);
                AnalyticsEvents2.trackPrivacyClick();
                break;
            case R.id.setting_btn_rate:
                AnalyticsEvents2.trackRateClick();
                RateManager.show(SettingActivity.this,
                        "setting", 0L, true);
                break;
            case R.id.setting_btn_add_reminder:
                openReminderEditor(0L);
                break;
        }
    }

    @Override
    public void onRightViewClick(int pos) {}

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onItemClick(Reminder reminder) {
        openReminderEditor(reminder.getId());
    }

    @Override
    public void onItemLongClick(Reminder reminder) {
        if (LogUtils.isEnabled()) {
            LogUtils.log("Reminder", "onItemLongClick label: " + reminder.getId());
        }
        long reminderId = reminder.getId();
        CustomDialog dialog = new CustomDialog(this);
        dialog.setDescription(R.string.e7);
        // The yes button only dismisses; the no button goes through DeleteReminderListener and
        // deletes the reminder with the id captured above.
        dialog.setYesButton(R.string.e6, new DismissListener(this, dialog));
        dialog.setNoButton(R.string.e8, new DeleteReminderListener(this, reminderId, dialog));
        dialog.show();
    }

    @Override
    public void onSwitchChanged(Reminder reminder, boolean isOpen) {
        if (LogUtils.isEnabled()) {
            LogUtils.log("Reminder", "onCheckChanged isChecked: " + isOpen);
        }
        // The reminder object is changed in place before it is saved, and analytics records only
        // switching on.
        reminder.enabled = isOpen;
        ReminderManager.getInstance().saveReminder(reminder);
        if (isOpen) {
            AnalyticsEvents2.trackReminderEnabled(reminder);
        }
    }

}
