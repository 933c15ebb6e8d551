// Stand-in for the AppLovin SDK: the error code its stand-in load calls report.
package com.applovin.sdk;

public final class AppLovinErrorCodes {

    /** No ad is available for the request. */
    public static final int NO_FILL = 204;

    private AppLovinErrorCodes() {
    }
}
