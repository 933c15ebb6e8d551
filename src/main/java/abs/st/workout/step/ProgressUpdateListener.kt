package abs.st.workout.step

import abs.st.workout.view.CircleProgressBar
import android.animation.ValueAnimator

/**
 * A ValueAnimator Listener
 */
internal class ProgressUpdateListener(private val activity: StepMonitorActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs Int values, as from ValueAnimator.ofInt. A Float value throws.
        val progress = animation.animatedValue as Int
        activity.progressBar?.setProgress(progress)
    }
}
