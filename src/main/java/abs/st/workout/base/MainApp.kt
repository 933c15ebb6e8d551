package abs.st.workout.base

import abs.st.workout.subs.BillingManager
import android.app.Application
import com.snail.statics.SnailStaticsAPI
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
        CourseResManager.instance.load()
        AdController.init(this, this)
        BillingManager.init()
    }

    companion object {
        private lateinit var app: MainApp

        @JvmStatic
        fun getContext(): MainApp = app
    }
}
