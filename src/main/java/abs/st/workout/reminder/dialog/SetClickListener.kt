/*
 * Closes the reminder dialog, opens the screen for adding a reminder and records a setting event
 * tagged with the dialog's source.
 */
package abs.st.workout.reminder.dialog

import abs.st.workout.reminder.ReminderAddActivity

import android.view.View

import unnamed.AnalyticsEvents

internal class SetClickListener(private val dialog: ReminderDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        ReminderAddActivity.start(dialog.context)
        AnalyticsEvents.trackRemindSetting(dialog.from)
    }

}
