/*
 * Adapts a one-argument callback into a click action: the View argument is cast but unused, and
 * MainActivity.showInterstitialFor is called with 0.
 */
package abs.st.workout.main;

import android.view.View;

import kotlin.Unit;
import unnamed.Callback1;

class BuyDialogOkCallback implements Callback1 {

    final MainActivity activity;

    BuyDialogOkCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        return handleView(((View) o));
    }

    public Unit handleView(View it) {
        MainActivity.showInterstitialFor(activity, 0);
        return null;
    }
}
