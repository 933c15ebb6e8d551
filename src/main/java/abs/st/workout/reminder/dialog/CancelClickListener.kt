/*
 * Closes the reminder dialog and records a cancel event tagged with the dialog's source.
 */
package abs.st.workout.reminder.dialog

import android.view.View

import unnamed.AnalyticsEvents

internal class CancelClickListener(private val dialog: ReminderDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()

        AnalyticsEvents.trackRemindCancel(dialog.from)
    }

}
