/*
 * Ends the splash when the background animation finishes, through SplashActivity.proceed.
 */
package abs.st.workout.splash

internal class BgAnimationListener(private val activity: SplashActivity) :
    AnimationBgView.AnimationEndCallback {
    override fun onAnimationFinished() {
        SplashActivity.proceed(activity)
    }
}
