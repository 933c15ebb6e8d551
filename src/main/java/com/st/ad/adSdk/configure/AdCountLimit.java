/*
 * A count limit with a reset flag, read from JSON. A count of -1 means no limit is configured.
 */
package com.st.ad.adSdk.configure;

import org.json.JSONObject;

public class AdCountLimit {
    public int count = -1;
    public boolean needReset = true;

    public AdCountLimit() {
    }

    public static AdCountLimit create() {
        return new AdCountLimit();
    }

    /**
     * An A/B value replaces the count only when a valid count is already set and the value is not
     * -1. For example, count 5 and value 3 give 3, while count -1 stays -1.
     */
    public void updateCount(int value) {
        if (isCountValid()) {
            if (value != -1) {
                count = value;
            }
        }
    }

    public void parse(JSONObject json) {
        if (json != null) {
            count = json.optInt("count".trim(), -1);
            // Read from the key "needRest". It defaults to true.
            needReset = json.optBoolean("needRest".trim(), true);
        }
    }

    public boolean isCountValid() {
        return AdConfigManager.isValidId(count);
    }

    public String toString() {
        return "count:" + count + "--needReset:" + needReset;
    }
}
