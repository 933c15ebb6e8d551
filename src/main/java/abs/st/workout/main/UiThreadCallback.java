/*
 * Receives a Boolean through a one-argument callback and passes it, with this callback's activity
 * and item, to an OpenScheduleTask run on MainActivity's UI thread, whatever thread invoked the
 * callback.
 */
package abs.st.workout.main;

import kotlin.Unit;
import unnamed.Callback1;

class UiThreadCallback implements Callback1 {

    final MainActivity activity;
    final MainItemView.ItemData item;

    UiThreadCallback(MainActivity activity, MainItemView.ItemData item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public Object invoke(Object o) {
        return postToUiThread(((Boolean) o));
    }

    public Unit postToUiThread(Boolean isAvailable) {
        activity.runOnUiThread(new OpenScheduleTask(this, isAvailable));
        return null;
    }
}
