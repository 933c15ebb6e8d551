/*
 * Frequency limits for one ad position: install-age and interval time configs, trigger and show
 * count limits, and an interval count. parse fills them from JSON. applyAbBean then overrides
 * values with AdAbBean fields, but only for limits that are already enabled or valid locally.
 */
package com.st.ad.adSdk.configure;

import org.json.JSONObject;

public class AdFrequencyInfo {
    public int intervalCount;
    public AdTimeConfig installTime;
    public AdTimeConfig intervalTime;
    public AdCountLimit triggerCount;
    public AdCountLimit showCount;

    public AdFrequencyInfo() {
        installTime = AdTimeConfig.newInstance();
        intervalTime = AdTimeConfig.newInstance();
        intervalCount = -1;
        triggerCount = AdCountLimit.create();
        showCount = AdCountLimit.create();
    }

    public static AdFrequencyInfo create() {
        return new AdFrequencyInfo();
    }

    /**
     * A limit absent from the local config stays off. For example, a parsed showCount of 5 with
     * ab.showTime 3 becomes 3, while an unparsed showCount of -1 ignores the A/B value.
     */
    public void applyAbBean(AdAbBean ab) {
        if (installTime.isEnabled()) installTime.setNumber(ab.installTimeLong);
        if (intervalTime.isEnabled()) intervalTime.setNumber(ab.splitTime);
        if (triggerCount.isCountValid()) triggerCount.updateCount(ab.triggerTime);
        if (showCount.isCountValid()) showCount.updateCount(ab.showTime);
    }

    /**
     * Missing sub-objects are passed on as null. AdCountLimit.parse keeps its defaults when it
     * receives null.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            intervalCount = json.optInt("intervalCount".trim(), -1);
            JSONObject installJson = json.optJSONObject("installTime");
            installTime.parseJson(installJson);
            JSONObject timeJson = json.optJSONObject("intervalTime");
            intervalTime.parseJson(timeJson);
            // The trigger limit is read from the key "triggleCount".
            JSONObject triggerJson = json.optJSONObject("triggleCount");
            triggerCount.parse(triggerJson);
            JSONObject showJson = json.optJSONObject("showCount");
            showCount.parse(showJson);
        }
    }

    public String toString() {
        return "--installTime==" + installTime.toString() + "--intervalTime==" + intervalTime.toString() + "--triggleCount==" + triggerCount.toString() + "--showCount==" + showCount.toString() + "--intervalCount==" + intervalCount;
    }
}
