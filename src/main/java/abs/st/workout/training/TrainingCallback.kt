/*
 * Ad listener that releases slot 1005 when the ad closes and then finishes training with false.
 */
package abs.st.workout.training

import unnamed.AdListener
import unnamed.AdManager
import unnamed.AdWrapper

class TrainingCallback(private val activity: TrainingActivity) : AdListener {

    override fun onAdClosed(ad: AdWrapper?) {
        AdManager.getInstance().closeSlot(1005, this)
        activity.finishTraining(false)
    }
}
