/*
 * When an ad loads on slot 1001, it removes itself as that slot's listener, then opens
 * MainActivity and finishes the splash.
 */
package abs.st.workout.splash

import unnamed.AdListenerAdapter
import unnamed.AdManager
import unnamed.AdWrapper

class ProceedCallback(private val activity: SplashActivity):AdListenerAdapter(){
    override fun onAdLoaded(ad: AdWrapper?) {
        AdManager.getAds().removeListener(1001, this)
        SplashActivity.goToMain(activity)
    }

}
