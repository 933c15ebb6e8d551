/*
 * Describes one ad source: a network type code, a cache time config and the ad formats it
 * supports. Each is* predicate compares type with one fixed code from 0 to 7, so at most one of
 * them is true.
 */
package com.st.ad.adSdk.configure;

import org.json.JSONObject;

public class AdSourceInfo {
    public AdTimeConfig cacheTime;
    public AdSourceSupport sourceType;
    /**
     * Package-private, and set only by parse.
     */
    int type;

    public AdSourceInfo() {
        cacheTime = AdTimeConfig.newInstance();
        sourceType = AdSourceSupport.create();
    }

    public static AdSourceInfo create() {
        return new AdSourceInfo();
    }

    public void parse(JSONObject json) {
        if (json != null) {
            // A missing key gives -1, so every network check is false. Before parse the type is 0,
            // so isFacebook is true.
            type = json.optInt("type".trim(), -1);
            JSONObject cacheJson = json.optJSONObject("cacheTime");
            cacheTime.parseJson(cacheJson);
            JSONObject sourceJson = json.optJSONObject("sourceType");
            // A null "sourceType" object leaves every format flag false.
            sourceType.parse(sourceJson);
        }
    }

    public boolean isFacebook() {
        return type == 0;
    }

    public boolean isAdmob() {
        return type == 1;
    }

    public boolean isMopub() {
        return type == 2;
    }

    public boolean isUnity() {
        return type == 3;
    }

    public boolean isUpltv() {
        return type == 4;
    }

    public boolean isApplovin() {
        return type == 5;
    }

    public boolean isMtg() {
        return type == 6;
    }

    public boolean isVungle() {
        return type == 7;
    }

    public String toString() {
        return "--type==" + type + "--cacheTime==" + cacheTime.toString() + "--sourceType==" + sourceType.toString();
    }
}
