package unnamed;

import android.app.Activity;

/**
 * Which activities get their time reported.
 */
public interface ActivityMatcher {
    boolean isAllowed(Activity activity);

    boolean isExcluded(Activity activity);
}
