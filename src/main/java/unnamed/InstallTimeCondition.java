/*
 * Subtracts the app's first install time from the current time, both in ms, and compares the
 * result with the context's install time; installed 2 h ago against a 1 h setting passes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Allows the slot once the app has been installed for the configured time.
 */
public class InstallTimeCondition extends AdFilter {
    public InstallTimeCondition(AdFilter next, AdShowContext context, boolean needReset) {
        super(next, context, needReset);
    }

    @Override
    protected boolean accept() {
        Context app = AdManagerImpl.getInstance().getContext();
        long installed;
        try {
            installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        return System.currentTimeMillis() - installed >= context.getInstallTime();
    }
}
