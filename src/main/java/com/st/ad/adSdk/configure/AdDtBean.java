/*
 * Holds one A/B switch, fb_adcrl. isFbAdCrlEnabled is true only when the value is exactly 1. A
 * missing key gives -1 and the pre-parse value is 0, and both read as disabled.
 */
package com.st.ad.adSdk.configure;

import org.json.JSONObject;

import unnamed.JsonStore;
import unnamed.JsonStoreFactory;

public class AdDtBean implements JsonStore, JsonStoreFactory {
    private int fbAdCrl;
    public JSONObject rawJson;

    @Override
    public JsonStore create() {
        return createEmpty();
    }

    @Override
    public void setJson(JSONObject json) {
        if (json != null) {
            rawJson = json;
            fbAdCrl = json.optInt("fb_adcrl".trim(), -1);
        }
    }

    public boolean isFbAdCrlEnabled() {
        return fbAdCrl == 1;
    }

    @Override
    public JSONObject getJson() {
        return rawJson;
    }

    /**
     * Prints nothing, so this bean adds no text to debug logs.
     */
    public String toString() {
        return "";
    }

    public AdDtBean createEmpty() {
        return new AdDtBean();
    }
}
