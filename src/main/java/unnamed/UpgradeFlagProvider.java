package unnamed;

import android.content.Context;

public class UpgradeFlagProvider implements UpgradeFlag {

    public static UpgradeFlag create() {
        return new UpgradeFlagProvider();
    }

    @Override
    public Boolean isEnabled() {
        // The reported state is whether GDPR applies, not the consent stored by setEnabled.
        return AdController.isGdprApplies();
    }
    @Override
    public void setEnabled(Context c, boolean isEnabled) {
        AdController.setPersonalDataConsent(c, isEnabled);
    }
}
