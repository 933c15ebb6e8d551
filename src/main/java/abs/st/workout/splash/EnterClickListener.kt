/*
 * Records privacy acceptance, then continues past the splash through SplashActivity.proceed.
 */
package abs.st.workout.splash

import android.view.View
import unnamed.AppDataManager

internal class EnterClickListener(private val activity: SplashActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppDataManager.getInstance().acceptPrivacy()
        SplashActivity.proceed(activity)
    }

}
