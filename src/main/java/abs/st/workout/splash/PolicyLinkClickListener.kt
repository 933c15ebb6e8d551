/*
 * On a click, passes the splash activity to the consent object's showPolicy.
 */
package abs.st.workout.splash

import android.view.View
import unnamed.AdManager

internal class PolicyLinkClickListener(private val activity: SplashActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AdManager.getConsent().showPolicy(activity)
    }
}
