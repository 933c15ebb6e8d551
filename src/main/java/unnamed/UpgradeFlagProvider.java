/*
 * Exposes personal-data consent as an UpgradeFlag: isEnabled reads the consent held in
 * PrivacyPrefs for the application context, and setEnabled passes the new value to AdController
 * with the caller's context.
 */
package unnamed;

import abs.st.workout.base.MainApp;

import android.content.Context;

import com.snail.utilsdk.PrivacyPrefs;

public class UpgradeFlagProvider implements UpgradeFlag {

    public static UpgradeFlag create() {
        return new UpgradeFlagProvider();
    }

    @Override
    public Boolean isEnabled() {
        // The reported state is the consent stored by setEnabled.
        return PrivacyPrefs.hasConsent(MainApp.getContext());
    }
    @Override
    public void setEnabled(Context context, boolean isEnabled) {
        AdController.setPersonalDataConsent(context, isEnabled);
    }
}
