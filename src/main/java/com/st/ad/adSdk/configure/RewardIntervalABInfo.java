/*
 * A/B values for rewarded-ad spacing. They are a split time in seconds, which defaults to 90, and
 * a request interval, trace id and configure id, which default to -1. setJson fills them from JSON
 * and getJson returns that object. Only the split time is exposed, in milliseconds. The other
 * values appear only in toString.
 */
package com.st.ad.adSdk.configure;

import org.json.JSONObject;

import unnamed.JsonStore;
import unnamed.JsonStoreFactory;

public class RewardIntervalABInfo implements JsonStore, JsonStoreFactory {

    private int defaultValue = -1;
    private int defaultSplitTime = 90;
    private int splitTime;
    private int reqInterval;
    private int userTraceId;
    private int configureId;
    /**
     * Null until setJson receives a non-null object.
     */
    private JSONObject rawJson;

    public RewardIntervalABInfo() {
        this.splitTime = defaultSplitTime;
        this.reqInterval = defaultValue;
        this.userTraceId = defaultValue;
        this.configureId = defaultValue;
    }

    @Override
    public JsonStore create() {
        return createEmpty();
    }

    public long getSplitTimeMillis() {
        // Converts seconds to milliseconds; the default 90 gives 90000. Multiplying by 1000L keeps
        // the result from overflowing int for large values.
        return splitTime * 1000L;
    }

    public RewardIntervalABInfo createEmpty() {
        return new RewardIntervalABInfo();
    }

    @Override
    public void setJson(JSONObject json) {
        if (json != null) {
            rawJson = json;
            // A missing key falls back to 90 seconds, not -1, so the split time keeps a usable
            // value.
            splitTime = json.optInt("split_time", defaultSplitTime);
            reqInterval = json.optInt("req_interval", defaultValue);
            userTraceId = json.optInt("user_trace_id", defaultValue);
            configureId = json.optInt("configure_id", defaultValue);
        }
    }

    @Override
    public JSONObject getJson() {
        return rawJson;
    }

    public String toString() {
        return "RewardIntervalABInfo{ intervalTime=" + splitTime + ", reqInterval=" + reqInterval + ", userTraceId=" + userTraceId + ", configureId=" + configureId + ", json=" + rawJson + '}';
    }
}
