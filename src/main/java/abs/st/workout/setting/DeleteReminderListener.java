/*
 * Callback for the delete button of the reminder dialog: it removes the reminder by id, closes the
 * dialog, refreshes the activity's list and logs the deletion.
 */
package abs.st.workout.setting;

import android.view.View;

import kotlin.Unit;

import unnamed.AnalyticsEvents2;
import unnamed.CustomDialog;
import unnamed.Callback1;

class DeleteReminderListener implements Callback1 {

    final SettingActivity activity;
    final long reminderId;
    final CustomDialog dialog;

    DeleteReminderListener(SettingActivity activity, long reminderId, CustomDialog dialog) {
        this.activity = activity;
        this.reminderId = reminderId;
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object o) {
        // Callback1 hands over the clicked button as an Object, which is cast to View here.
        return deleteReminder((View) o);
    }

    public Unit deleteReminder(View v) {
        abs.st.workout.reminder.ReminderManager.getInstance().removeReminder(reminderId);
        dialog.dismiss();
        // Runs after the removal, so the refreshed list no longer holds the reminder.
        activity.refreshReminders();
        AnalyticsEvents2.trackReminderDelete();
        return null;
    }

}
