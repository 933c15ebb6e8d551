/*
 * Waits for the exit ad with id 1004 to close, then removes itself so it runs once and finishes
 * the completion screen with the report.
 */
package abs.st.workout.complete

import unnamed.AdManager
import unnamed.AdWrapper
import unnamed.AdListenerAdapter

class ExitAdCallback(private val activity: CompleteActivity) : AdListenerAdapter() {

    override fun onAdClosed(adWrapper: AdWrapper) {
        AdManager.getInstance().removeListener(
                1004,
                this
        )
        CompleteActivity.finishFromAd(activity)
    }
}
