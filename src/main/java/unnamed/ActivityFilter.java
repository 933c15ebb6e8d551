/*
 * Activity matcher that accepts every activity: isAllowed always returns true and isExcluded
 * always returns false, whatever activity is passed.
 */
package unnamed;

import android.app.Activity;

class ActivityFilter implements ActivityMatcher {

    final ActivityTracker owner;

    ActivityFilter(ActivityTracker owner) {
        this.owner = owner;
    }


    @Override
    public boolean isAllowed(Activity activity) {
        return true;
    }

    @Override
    public boolean isExcluded(Activity activity) {
        return false;

    }
}
