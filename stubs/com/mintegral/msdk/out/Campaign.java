// Stand-in for the Mintegral SDK: one loaded native ad. The stand-in never loads one, so it never
// creates an instance.
package com.mintegral.msdk.out;

public final class Campaign {

    private final String appName;
    private final String appDesc;

    private Campaign(String appName, String appDesc) {
        this.appName = appName;
        this.appDesc = appDesc;
    }

}
