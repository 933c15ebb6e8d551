/*
 * Handles the toolbar menu of StepMonitorActivity: the switch item toggles the step-counting
 * service and the more item opens StepSettingActivity. The stored StepPrefs flag, not the icon,
 * decides the direction. Each toggle updates the first menu icon and the ring text and color, then
 * shows a toast, logs an analytics event and saves the new flag.
 */
package abs.st.workout.step

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.Toast
import unnamed.AnalyticsEvents

internal class ToolbarMenuListener(private val activity: StepMonitorActivity) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.action_switch -> {
                val serviceIntent = Intent(activity, StepService::class.java)
                // Turning on always uses plain startService, whatever the foreground notification
                // preference says.
                if (StepPrefs.isStepCounterOn(activity)) {

                    // getItem(0) assumes the switch action is the first menu item; the safe calls
                    // skip the update when the toolbar or menu is null.
                    activity.toolbar?.menu?.getItem( 0)?.setIcon(R.drawable.f2)

                    activity.stopService(serviceIntent)

                    StepPrefs.setStepCounterOn(activity, false)

                    activity.stepRingText?.text = activity.getString(R.string.ex)
                    activity.stepRingText?.setTextColor(activity.resources.getColor(R.color.dc))

                    Toast.makeText(activity,
                            activity.getString(R.string.eu), Toast.LENGTH_LONG).show()
                    AnalyticsEvents.trackStepSwitch(1)
                } else {

                    activity.toolbar?.menu?.getItem( 0)?.setIcon(R.drawable.f1)

                    activity.startService(serviceIntent)
                    StepPrefs.setStepCounterOn(activity, true)
                    activity.stepRingText?.text = activity.getString(R.string.ew)
                    activity.stepRingText?.setTextColor(activity.resources.getColor(R.color.db))
                    Toast.makeText(activity, activity.getString(R.string.et), Toast.LENGTH_LONG).show()
                    AnalyticsEvents.trackStepSwitch(2)
                }

            }
            R.id.action_more -> {
                StepSettingActivity.start(activity)
            }
        }
        // Returns true for every id, including unmatched ones, so each click counts as handled.
        return true
    }
}
