/*
 * Animation listener for the step screen's progress ring: its end callback gives the ring its
 * final value, and the other three callbacks are empty.
 */
package abs.st.workout.step

import abs.st.workout.view.CircleProgressBar
import android.animation.Animator

class ProgressEndListener internal constructor(private val activity: StepMonitorActivity) : Animator.AnimatorListener {
    /**
     * Animator calls this after a cancel too, so a cancelled animation still shows the final
     * value.
     */
    override fun onAnimationEnd(animation: Animator) {
        val bar: CircleProgressBar? = activity.progressBar
        if (bar != null) {
            // Sets the final value against the goal once the animation has finished.
            bar.setProgress(activity.computeProgress(activity.stepObjective.toDouble()))
        }
    }

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
