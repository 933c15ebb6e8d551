package unnamed;

import android.content.Context;

/**
 * A flag read and set through the ad consent: the user's choice.
 */
public interface UpgradeFlag {
    Boolean isEnabled();

    void setEnabled(Context context, boolean isEnabled);
}
