/*
 * Entry points for the rating dialog. A forced call opens the dialog at once. Other calls post a
 * delayed message to one shared main-thread handler, which runs the show checks itself when the
 * message fires. The handler keeps the source and activity in fields, so each new request replaces
 * the previous one.
 */
package abs.st.workout.rate

import android.app.Activity

import com.snail.utilsdk.LogUtils

// Message id that makes the handler run the rate check
// 用 lambda 实例的 hashCode 作为 Handler 的消息 what
val rateMessageWhat: Int = {}.hashCode()

internal val handler = RateHandler()

object RateManager {

    @JvmStatic
    fun showDelayed(activity: Activity, rateFrom: String, delay: Long) {
        show(activity, rateFrom, delay, false)
    }

    @JvmStatic
    fun show(activity: Activity, rateFrom: String, delay: Long, force: Boolean) {
        if (activity.isFinishing) {
            return
        }

        if (force) {
            RateDialog(activity).showWithSource(rateFrom)
            LogUtils.i("GpReview", "强制弹窗")
        } else {
            LogUtils.i("GpReview", "交互")
            // Dropping the pending message restarts the delay, so rapid calls collapse into a
            // single check that uses the latest source and activity.
            if (handler.hasMessages(rateMessageWhat)) {
                handler.removeMessages(rateMessageWhat)
            }
            // Source and activity must be stored before the message is posted, because the message
            // carries only its what code.
            handler.setRateFrom(rateFrom)
            handler.setActivity(activity)
            handler.sendEmptyMessageDelayed(rateMessageWhat, delay)
        }
    }

    @JvmStatic
    fun shouldShow(activity: Activity, rateFrom: String): Boolean {
        return handler.canShowRate(activity, rateFrom)
    }

    @JvmStatic
    fun hide(activity: Activity, rateFrom: String) {
        if (activity.isFinishing) {
            return
        }

        handler.showRateDialog(activity, rateFrom)
    }
}
