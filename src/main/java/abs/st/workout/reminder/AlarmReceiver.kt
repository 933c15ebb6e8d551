/*
 * Reacts to two broadcasts. A reminder alarm shows that reminder's notification and then either
 * schedules its next alarm or switches it off. Device boot reinitialises the reminder manager and
 * resets step preferences. The reminder is found through the id extra on the alarm intent.
 */
package abs.st.workout.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.snail.utilsdk.LogUtils

import abs.st.workout.AppConstants
import abs.st.workout.reminder.notify.ReminderNotifier
import abs.st.workout.step.StepPrefs

import unnamed.AnalyticsEvents2

class AlarmReceiver : BroadcastReceiver() {

    companion object constants {

        /**
         * This is the action string for reminder alarms. An intent with any other action, apart
         * from boot completion, is ignored.
         */
        val alarmAction: String = AppConstants.PACKAGE_NAME + ".ALARM_RECEIVED"

        val alarmManagerKey: String = AppConstants.PACKAGE_NAME + ".ALARM_MANAGER"
        /**
         * This extra carries the reminder id. A missing extra reads as 0, which is then looked up
         * like any other id.
         */
        val alarmIdKey: String = AppConstants.PACKAGE_NAME + ".ALARM_ID"

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return

        val action = intent.action ?: return

        if (alarmAction == action) {
            val id = intent.getLongExtra(alarmIdKey, 0)
            if (LogUtils.isDebug()) {
                LogUtils.d("Reminder", "onReceive 收到闹钟: $id")
            }

            // The cache is empty in a cold process, so it is loaded before the lookup.
            ReminderManager.getInstance().getAllReminders()
            // An unknown id ends handling with no notification, analytics or rescheduling.
            val reminder = ReminderManager
                .getInstance()
                .getReminder(id)
                ?: return

            val shouldAddEvent = ReminderNotifier
                .showNotification(reminder, context!!)

            // The show event is logged only when the notifier returns true.
            if (shouldAddEvent) {
                AnalyticsEvents2.logNoticeShow(reminder)
            }

            // A delay of -1 means no next alarm, so the reminder is disabled and saved to keep it
            // off. Any other value schedules the next alarm through setAlarm.
            if (reminder.delayMillis == -1L) {
                if (LogUtils.isDebug()) {
                    LogUtils.d("Reminder", "不需要设置下一个闹钟，关闭当前闹钟")
                }
                reminder.enabled = false
                ReminderManager.getInstance().saveReminder(reminder)
            } else {
                if (LogUtils.isDebug()) {
                    LogUtils.d("Reminder", "onReceive: 设置下一个闹钟")
                }
                ReminderManager.setAlarm(context, reminder)
            }

        } else if (Intent.ACTION_BOOT_COMPLETED == action) {
            // After boot, the manager is initialised again before step preferences are reset.
            ReminderManager.getInstance().init()
            StepPrefs.resetStepPrefs(context!!)
        }
    }
}
