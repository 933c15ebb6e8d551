/*
 * Converts step counts to distance, calories and goal percent, and reads or writes step settings
 * through StepSettings. The foreground-notification check also depends on an A/B value. That value
 * is fetched lazily and cached in StepGoal.residentMode.
 */
package abs.st.workout.step

import android.content.Context
import unnamed.ABTestManager
import unnamed.StepSettings
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object StepPrefs {
    // Distance in centimetres for a step length of 48 cm.
    fun scaleSteps(steps: Int): Int {
        return steps * 48
    }

    fun toKilometers(steps: Int): Double {
        // 1000 steps give 48000 cm, which is 0.48 km.
        return scaleSteps(steps) / 100000.0
    }

    fun stepsToKcal(steps: Int): Int {
        // The result is truncated, so 1000 steps give 30 and 33 steps give 0.
        return (0.03 * steps).toInt()
    }

    fun isStepCounterOn(context: Context): Boolean {
        return StepSettings(context).getBoolean("key_is_step_on", true)
    }

    fun setStepCounterOn(context: Context, on: Boolean) {
        StepSettings(context).putBoolean("key_is_step_on", on)
    }

    fun isForegroundNotificationOn(context: Context): Boolean {
        // Both the A/B resident mode must be 1 and the user setting must be on.
        return residentMode == 1 && StepSettings(context).getBoolean("key_is_foreground_notification", true)
    }

    fun setForegroundNotificationOn(context: Context, on: Boolean) {
        StepSettings(context).putBoolean("key_is_foreground_notification", on)
    }

    fun resetStepPrefs(context: Context) {}

    fun getStepObjective(context: Context): Int {
        return StepSettings(context).getInt("key_step_objective", 2000)
    }

    fun setStepObjective(context: Context, objective: Int) {
        StepSettings(context).putInt("key_step_objective", objective)
    }

    fun calcGoalPercent(steps: Int, goal: Double): Int {
        val pct = DecimalFormat("#0.00")
        val decFormatSym = DecimalFormatSymbols(Locale.US)
        decFormatSym.decimalSeparator = '.'
        pct.decimalFormatSymbols = decFormatSym
        // US symbols force a '.' separator before parsing. For example, 1500 steps against a goal
        // of 2000 format to "0.75", which returns 75.
        val percent = pct.format(steps / goal).replace(",", ".").replace("∞", ".")
        return (percent.toDouble() * 100).toInt()
    }

    val residentMode: Int
        get() {
            // -1 marks an unloaded value. If no A/B bean exists, the cache stays -1 and this reads
            // again on the next call, while 1 is returned meanwhile.
            if (StepGoal.residentMode == -1) {
                val bean = ABTestManager.getInstance().getAbValue(409, StepAbBean::class.java)
                if (bean != null) {
                    StepGoal.residentMode = bean.noticeResident
                }
            }
            return if (StepGoal.residentMode == -1) 1 else StepGoal.residentMode
        }
}
