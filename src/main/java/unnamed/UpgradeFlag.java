package unnamed;

import android.content.Context;

/**
 * A flag read and set through the ad consent: whether it applies, and the user's choice.
 */
public interface UpgradeFlag {
    Boolean isEnabled();

    void setEnabled(Context c, boolean isEnabled);
}
