/*
 * Handles broadcasts from reminder notifications. onReceive acts only when the intent's action
 * equals the companion's action string, and then the integer type extra selects the handler. Taps
 * and the two step-open types start MainActivity in a new task. Dismissals only log and send
 * analytics. The companion holds the action and extra keys that senders such as ReminderNotifier
 * must use when they build matching intents.
 */
package abs.st.workout.reminder.notify

import abs.st.workout.AppConstants
import abs.st.workout.main.MainActivity
import abs.st.workout.reminder.ReminderManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.snail.utilsdk.LogUtils
import unnamed.AnalyticsEvents
import unnamed.AnalyticsEvents2

class NotificationReceiver : BroadcastReceiver() {
    private val logTag = "NotificationReceiver"
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent has no action or extras, so nothing is done.
        intent ?: return
        val innerAction = intent.action
        if (innerAction != null && action == innerAction) {
            // A missing type reads as -1, which matches no branch, so the broadcast is ignored.
            val type = intent.getIntExtra(extraMsgType, -1)
            when (type) {
                ACTION_TYPE_CLICK -> processClick(context, intent)
                ACTION_TYPE_DELETE -> processDelete(context, intent)
                ACTION_TYPE_STEP_OPEN -> processOpenStep(context, intent, false)
                ACTION_TYPE_RESULT_OPEN -> processOpenStep(context, intent, true)
            }
        }
    }

    private fun processClick(context: Context?, intent: Intent) {
        // Without the id extra, msgId is 0. The getReminder result is null-checked, so no click
        // event is logged when no reminder comes back.
        val msgId = intent.getLongExtra(extraMsgId, 0)
        if (LogUtils.isEnabled()) {
            LogUtils.log(logTag, "processClick: $msgId")
        }
        ReminderManager.getInstance().getReminder(msgId)?.run {
            AnalyticsEvents2.logNoticeClick(this)
        }
        // From a receiver's context the activity needs a new task.
        context?.startActivity(Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun processDelete(context: Context?, intent: Intent) {
        val msgId = intent.getLongExtra(extraMsgId, 0)
        if (LogUtils.isEnabled()) {
            LogUtils.log(logTag, "processDelete: $msgId")
        }
        AnalyticsEvents2.logNoticeClose()
    }

    private fun processOpenStep(context: Context?, intent: Intent, fromResult: Boolean) {
        val msgId = intent.getLongExtra(extraMsgId, 0)
        if (LogUtils.isEnabled()) {
            LogUtils.log(logTag, "processClick: $msgId")
        }
        val intent = Intent(context, MainActivity::class.java)
        // Unlike processClick, no CLEAR_TOP flag is added. The boolean extra is the only thing
        // that sets this launch apart.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("extra_open_step_activity", true)
        context?.startActivity(intent)
        // Only the result variant logs the finish click, and both variants start the same activity
        // before this check.
        if (fromResult) {
            AnalyticsEvents.trackFinishClick()
        }
    }

    companion object {
        /**
         * It is built at runtime from the package name, so it is a val rather than a const. An
         * intent with any other action is dropped by onReceive.
         */
        val action = AppConstants.PACKAGE_NAME + ".NotificationReceiver"

        const val extraMsgId = "extra_msg_id"
        const val extraMsgType = "extra_msg_action_type"

        const val ACTION_TYPE_CLICK = 1
        const val ACTION_TYPE_DELETE = 2
        const val ACTION_TYPE_STEP_OPEN = 3
        const val ACTION_TYPE_RESULT_OPEN = 4
    }
}
