/*
 * Screen for creating or editing one reminder. It takes the reminder named by the "REMINDER_ID"
 * extra from ReminderManager's cache, or builds a new one, and fills the time text, label field
 * and repeat layout from it. The time button opens a TimePickerDialog, and onTimeSet keeps the
 * picked hour and minute in selectedTime and shows them. The toolbar's right-hand save view copies
 * label, repeat days and any picked time into the reminder, hands it to
 * ReminderManager.saveReminder, sets result 151 and finishes.
 */
package abs.st.workout.reminder;

import abs.homeworkout.losebellyfat.fitness.burning.R;
import abs.st.workout.base.BaseActivity;
import abs.st.workout.reminder.view.RepeatLayout;
import abs.st.workout.view.MenuHidingEditText;
import abs.st.workout.view.SecondPagerToolBar;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.snail.utilsdk.LogUtils;

import java.util.Calendar;

import unnamed.AppDataManager;
import unnamed.AnalyticsEvents2;
import unnamed.Reminder;

public class ReminderAddActivity extends BaseActivity implements SecondPagerToolBar.ToolBarListener,
        TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    private RepeatLayout repeatLayout;
    private Reminder reminder;
    private MenuHidingEditText labelEdit;
    /**
     * Stays null until the user picks a time, so saving without a pick keeps the reminder's
     * existing hour and minute.
     */
    private Calendar selectedTime;
    private TextView timeText;

    /**
     * Puts no REMINDER_ID extra on the intent, so loadReminder reads the default 0 and creates a
     * new reminder.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReminderAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        // Must run before initViews, because every view is filled from the reminder field.
        loadReminder(getIntent());
        initViews();
    }

    /**
     * 0 means "no id". The lookup only searches ReminderManager's in-memory cache, so an id
     * missing from the cache also leads to a freshly created reminder.
     */
    private void loadReminder(Intent intent) {
        if (intent != null) {
            long reminderId = intent.getLongExtra("REMINDER_ID", 0L);
            if (reminderId != 0L) {
                reminder = ReminderManager.getInstance().getReminder(reminderId);
            }
            if (reminder == null) {
                reminder = ReminderManager.createReminder(this, null);
            }
        }
    }

    private void initViews() {
        setupToolbar();
        initRepeatLayout();
        findViewById(R.id.reminder_btn_time).setOnClickListener(this);
        timeText = findViewById(R.id.reminder_txt_time);
        // Shows the stored time at first; onTimeSet later replaces this text with the picked time.
        timeText.setText(reminder.formatTime(this));
        labelEdit = findViewById(R.id.reminder_edit_label);
        labelEdit.setText(reminder.label);
    }

    private void initRepeatLayout() {
        repeatLayout = findViewById(R.id.reminder_repeat_layout);
        repeatLayout.bindRepeat(reminder);
    }

    private void setupToolbar() {
        SecondPagerToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(getResources().getString(R.string.e2));
        TextView saveView = new TextView(this);
        saveView.setText(R.string.dj);
        saveView.setPadding(10, 10, 0, 10);
        saveView.setTextColor(Color.WHITE);
        saveView.setTypeface(Typeface.DEFAULT_BOLD);
        saveView.setTextSize(14.0F);
        toolBar.addRightView(saveView);
        toolBar.setListener(this);
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onRightViewClick(int position) {
        saveReminder();
        // Code 151 reports a completed save to the calling screen before finish closes this one.
        setResult(151);
        finish();
    }

    private void saveReminder() {
        if (LogUtils.isDebug()) {
            LogUtils.d("Reminder", "save: ");
        }
        // Packs the selected day strings into a mask, one bit per ReminderConstants.DAYS index;
        // for example, entries 0 and 2 give 1 | 4 = 5.
        int dayBits = ReminderUtils.encodeRepeatDays(repeatLayout.getSelectedDays(), this);
        String label = labelEdit.getText().toString();
        if (LogUtils.isDebug()) {
            LogUtils.d("Reminder", "bit: " + dayBits);
            LogUtils.d("Reminder", "label: " + label);
        }
        reminder.setLabel(label);
        reminder.getRepeatRule().setDayBits(dayBits);
        if (selectedTime != null) {
            reminder.hour = selectedTime.get(Calendar.HOUR_OF_DAY);
            reminder.minute = selectedTime.get(Calendar.MINUTE);
        }
        // Besides storing the reminder, this arms its alarm when enabled or cancels it when
        // disabled.
        ReminderManager.getInstance().saveReminder(reminder);
        AnalyticsEvents2.logReminderSaved(reminder);
        AppDataManager.getInstance().setReminderSaved(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reminder_btn_time:
                showTimePicker();
                break;
        }
    }

    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        if (LogUtils.isDebug()) {
            LogUtils.d("Reminder", "onTimeSet() called with: hourOfDay = [" + hourOfDay + "], minute = [" + minute + "]");
        }
        // Created on the first pick and then reused, so later picks overwrite only its hour and
        // minute fields.
        if (selectedTime == null) {
            selectedTime = Calendar.getInstance();
        }
        selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        selectedTime.set(Calendar.MINUTE, minute);
        timeText.setText(ReminderUtils.formatTime(this, selectedTime));
    }

    private void showTimePicker() {
        // Opens at the reminder's stored hour and minute; the final true asks for 24-hour mode,
        // matching ReminderUtils.is24HourFormat.
        TimePickerDialog dialog = new TimePickerDialog(this, this, reminder.hour, reminder.minute, true);
        dialog.show();
    }
}
