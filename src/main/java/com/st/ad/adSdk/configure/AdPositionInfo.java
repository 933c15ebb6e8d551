/*
 * Pairs a position number with the ad source info parsed from the same JSON object.
 */
package com.st.ad.adSdk.configure;

import org.json.JSONObject;

public class AdPositionInfo {
    public int position;
    public AdSourceInfo source;

    public AdPositionInfo() {
        source = AdSourceInfo.create();
    }

    public static AdPositionInfo create() {
        return new AdPositionInfo();
    }

    public void parse(JSONObject json) {
        if (json != null) {
            // 0 before parse, and -1 when the key is missing.
            position = json.optInt("position".trim(), -1);
            JSONObject sourceJson = json.optJSONObject("source");
            // A missing "source" object passes null, which AdSourceInfo.parse ignores, so its
            // defaults stay.
            source.parse(sourceJson);
        }
    }

    public String toString() {
        return "--position==" + position + "--adConfigureSourceInfo==" + source.toString();
    }
}
