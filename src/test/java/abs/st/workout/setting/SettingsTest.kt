/*
 * Tests the reminder list in SettingActivity: switching a row on stores the reminder as enabled
 * and sets its alarm, and a long click followed by the dialog's btn_cancel view deletes the
 * reminder, its alarm and its row. It starts from coldReminderProcess, shared from ReminderTest,
 * so the table holds only the reminder inserted here. Alarms are filtered to
 * AlarmReceiver.alarmAction, as in ReminderTest.
 */
package abs.st.workout.setting

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.reminder.AlarmReceiver
import abs.st.workout.reminder.ReminderManager
import abs.st.workout.reminder.coldReminderProcess
import abs.st.workout.reminder.view.ReminderItemView
import abs.st.workout.reminder.view.ReminderLayout
import android.app.AlarmManager
import android.os.Looper
import android.support.v7.widget.SwitchCompat
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ReminderDao

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val reminderAlarms
        get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.action == AlarmReceiver.alarmAction }

    @Test
    fun theListTogglesAndDeletesAReminderAndItsAlarmFollows() {
        coldReminderProcess()
        // Created with a null calendar and stored disabled, so no alarm exists until the switch is
        // turned on.
        val reminder = ReminderManager.createReminder(app, null).apply { enabled = false }
        ReminderDao.getInstance().insert(reminder)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val list = settings.findViewById<ReminderLayout>(R.id.setting_reminder_content)!!
        val row = list.getChildAt(0) as ReminderItemView
        assertEquals(reminder.getLabel(app), row.findViewById<TextView>(R.id.setting_date_item_label)!!.text.toString())

        // Setting isChecked fires the switch's listener as a tap would.
        row.findViewById<SwitchCompat>(R.id.setting_date_item_switch)!!.isChecked = true
        assertTrue(ReminderDao.getInstance().queryAll().single().enabled)
        assertEquals(1, reminderAlarms.size)

        row.performLongClick()
        // The dialog view with id btn_cancel is the one expected here to delete the reminder.
        ShadowDialog.getLatestDialog()!!.findViewById<TextView>(R.id.btn_cancel)!!.performClick()
        // The looper is idled before the table, alarms and rows are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ReminderDao.getInstance().queryAll().isEmpty())
        assertTrue(reminderAlarms.isEmpty())
        assertEquals(0, list.childCount)
    }
}
