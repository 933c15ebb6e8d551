package abs.st.workout.splash

import android.view.View
import unnamed.DataManager

internal class EnterClickListener(private val activity: SplashActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Acceptance is saved to user data before proceeding, so the prompt is skipped on later
        // launches.
        DataManager.getInstance().userDataManger.acceptPrivacy()
        SplashActivity.proceed(activity)
    }

}
