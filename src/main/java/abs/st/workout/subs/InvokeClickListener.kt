/*
 * Runs the supplied callback on click, then logs the buy-no-ads click event after it returns.
 */
package abs.st.workout.subs

import android.view.View
import unnamed.AnalyticsEvents2
import unnamed.Supplier

internal class InvokeClickListener(
        private val callback: Supplier<Unit>
) : View.OnClickListener {
    override fun onClick(v: View) {
        callback.invoke()
        AnalyticsEvents2.logBuyNoAdClick()
    }
}
