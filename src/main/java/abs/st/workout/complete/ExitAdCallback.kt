package abs.st.workout.complete

import unnamed.AdManager
import unnamed.AdWrapper
import unnamed.SimpleAdCallback

class ExitAdCallback(private val activity: CompleteActivity) : SimpleAdCallback() {

    override fun onAdClosed(adWrapper: AdWrapper) {
        // Removes itself first so later closes on slot 1004 do not finish this activity again.
        AdManager.getInstance().removeListener(
                1004,
                this
        )
        CompleteActivity.finishFromAd(activity)
    }
}
