// Stand-in for the maker's base SDK (com.st.basesdk): the entry point through which the ad code
// reaches the app's A/B manager; it hands out the app's own unnamed.ABTestManager singleton.
package com.st.basesdk;

import unnamed.ABTestManager;

public final class BaseSdk {

    private static final BaseSdk INSTANCE = new BaseSdk();

    private BaseSdk() {
    }

    public static BaseSdk getInstance() {
        return INSTANCE;
    }

    public ABTestManager getAbTestManager() {
        return ABTestManager.getInstance();
    }
}
