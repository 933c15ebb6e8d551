/*
 * Runs process-wide setup once when the app process starts and, depending on two step settings
 * read from StepPrefs, starts the step counting service. The instance is stored before any other
 * setup call, so getContext can be used while the later steps run. Calling getContext before
 * onCreate throws, because the lateinit field is still unset.
 */
package abs.st.workout.base

import abs.st.workout.reminder.ReminderManager
import abs.st.workout.step.StepPrefs
import abs.st.workout.step.StepService
import abs.st.workout.subs.BillingManager
import android.app.Application
import android.content.Intent
import android.support.v4.content.ContextCompat
import com.snail.statics.SnailStaticsAPI
import com.snail.utilsdk.UrlUtils
import com.st.ablibrary.message.MessageController
import unnamed.ABTestManager
import unnamed.AdController
import unnamed.CourseResManager

/**
 * The app's Application: keeps itself as the static app context and starts the app's parts.
 */
class MainApp : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        SnailStaticsAPI.init(this)
        ABTestManager.getInstance().init(this)
        // A tapped in-app message whose push position is not 1 opens its land page.
        MessageController.getInstance().addLandPageListener { UrlUtils.openUrl(this, it, false) }
        CourseResManager.instance.load()
        AdController.init(this, this)
        BillingManager.init()
        ReminderManager.getInstance().init()
        // With the counter on, the notification setting picks a foreground or a plain start.
        // ContextCompat.startForegroundService uses startForegroundService on Android 8.0 and
        // later and startService before that.
        if (StepPrefs.isStepCounterOn(this)) {
            val stepIntent = Intent(this, StepService::class.java)
            if (StepPrefs.isForegroundNotificationOn(this)) {
                ContextCompat.startForegroundService(this, stepIntent)
            } else {
                startService(stepIntent)
            }
        }
    }

    companion object {
        private lateinit var app: MainApp

        @JvmStatic
        fun getContext(): MainApp = app
    }
}
