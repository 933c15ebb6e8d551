package com.st.ad.adSdk.configure;

import org.json.JSONObject;

import unnamed.AbConfigBean;
import unnamed.JsonStore;

/**
 * A/B bean holding a single ad control flag.
 */
public class AdDtBean implements AbConfigBean {
    private int fbAdCrl;
    public JSONObject rawJson;

    @Override
    public JsonStore newInstance() {
        return createEmpty();
    }

    @Override
    public void parse(JSONObject json) {
        if (json != null) {
            rawJson = json;
            // A missing key gives -1, which reads as disabled.
            fbAdCrl = json.optInt("fb_adcrl".trim(), -1);
        }
    }

    /**
     * Only exactly 1 enables the flag. The value is 0 before any parse.
     */
    public boolean isFbAdCrlEnabled() {
        return fbAdCrl == 1;
    }

    @Override
    public JSONObject getJson() {
        return rawJson;
    }

    public String toString() {
        return "";
    }

    public AdDtBean createEmpty() {
        return new AdDtBean();
    }
}
