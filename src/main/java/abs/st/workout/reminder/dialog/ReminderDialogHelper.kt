/*
 * Decides whether to show the reminder dialog, shows it when every check passes and returns true
 * only then. The checks run in order: the activity must not be finishing, no reminder may have
 * been saved, the A/B config must exist, the trigger point must match, the show cap must not be
 * reached, and enough minutes must have passed since the last show.
 */
package abs.st.workout.reminder.dialog

import android.app.Activity

import com.snail.utilsdk.LogUtils

import unnamed.ABTestManager
import unnamed.AppDataManager

object ReminderDialogHelper {

    fun shouldShow(activity: Activity, from: String): Boolean {
        if (activity.isFinishing) {
            return false
        }

        if (AppDataManager.getInstance().isReminderSaved) {
            LogUtils.i("ReminderDialog", "用户保存过提醒，不再弹窗提醒")
            return false
        }

        val dataManager = AppDataManager.getInstance()
        val reminderAbBean = ABTestManager.getInstance().getAbValue(86, ReminderABBean::class.java)
        if (reminderAbBean == null) {
            LogUtils.i("ReminderDialog", "AB 未配置")
            return false
        }

        //配置为1:仅在 quitapp 时弹, 配置为2:仅在 closecelebrate 时弹
        if (reminderAbBean.rateTimes == 1 && "quitapp" != from || reminderAbBean.rateTimes == 2 && "closecelebrate" != from) {
            LogUtils.i("ReminderDialog", "触发配置：" + reminderAbBean.rateTimes + "，触发时机不匹配")
            return false
        }

        // With a rateTop of 0, a count of 0 already meets the cap, so nothing is shown.
        if (dataManager.showCount >= reminderAbBean.rateTop) {
            LogUtils.i("ReminderDialog", "当前展示次数" + dataManager.showCount + "，超过最大次数" + reminderAbBean.rateTop)
            return false
        }

        // rateAgain is in minutes, so 30 gives 1,800,000 ms. Math.abs makes a last show time in
        // the future count as recent too.
        if (Math.abs(System.currentTimeMillis() - dataManager.lastShowTime) < reminderAbBean.rateAgain * 60000) {
            LogUtils.i("ReminderDialog", "提醒弹窗展示间隔时间未达到 " + reminderAbBean.rateAgain + " 分钟")
            return false
        }

        showDialog(activity, from)

        return true
    }

    private fun showDialog(activity: Activity, s: String) {
        val dialog = ReminderDialog(activity)
        dialog.from = s
        dialog.show()
    }

}
