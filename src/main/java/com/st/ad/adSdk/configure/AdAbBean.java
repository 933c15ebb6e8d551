/*
 * Carries one ad module's A/B values, parsed from a JSON object by setJson and returned unchanged
 * by getJson. create is the factory side and returns a fresh blank bean. Every numeric field
 * defaults to -1, meaning unset, except resultChoice and admobChoice, which default to 2.
 * AdConfigManager fetches this bean per module, and AdFrequencyInfo.applyAbBean copies
 * installTimeLong, splitTime, triggerTime and showTime into the module's limits.
 */
package com.st.ad.adSdk.configure;

import org.json.JSONObject;

import unnamed.JsonStore;
import unnamed.JsonStoreFactory;

public class AdAbBean implements JsonStore, JsonStoreFactory {
    /**
     * -1 is the unset marker that AdConfigManager.isValidId and AdCountLimit test for.
     */
    public int moduleId = -1;
    public int configureId = -1;
    public int userTraceId = -1;
    public int adSwitch = -1;
    public int installTimeLong = -1;
    public int triggerTime = -1;
    public int delayLimitShowTime = -1;
    public int showTime = -1;
    /**
     * 2 is used both before setJson and when the key is absent.
     */
    public int resultChoice = 2;
    public int admobChoice = 2;
    public int splitTime = -1;
    public int showTimeLong = -1;
    public int cacheSwitch = -1;
    public int firstShow = -1;
    public int secondShow = -1;
    public int thirdShow = -1;
    public int fourthShow = -1;
    public int noFbVideoTime = -1;
    public int noVideoTime = -1;
    /**
     * Null until setJson receives a non-null object; getJson returns this same object.
     */
    public JSONObject rawJson;

    @Override
    public JsonStore create() {
        return createEmpty();
    }

    @Override
    public void setJson(JSONObject json) {
        // A null argument leaves every field at its current value.
        if (json != null) {
            rawJson = json;
            // Calling trim on these literal keys leaves them unchanged.
            moduleId = json.optInt("module_id".trim(), -1);
            configureId = json.optInt("configure_id".trim(), -1);
            userTraceId = json.optInt("user_trace_id".trim(), -1);
            adSwitch = json.optInt("ad_switch".trim(), -1);
            installTimeLong = json.optInt("install_time_long".trim(), -1);
            triggerTime = json.optInt("trigger_time".trim(), -1);
            delayLimitShowTime = json.optInt("delay_limit_show_time".trim(), -1);
            showTime = json.optInt("show_time".trim(), -1);
            resultChoice = json.optInt("result_choice".trim(), 2);
            admobChoice = json.optInt("admob_choice".trim(), 2);
            splitTime = json.optInt("split_time".trim(), -1);
            showTimeLong = json.optInt("show_time_long".trim(), -1);
            firstShow = json.optInt("first_show".trim(), -1);
            secondShow = json.optInt("second_show".trim(), -1);
            thirdShow = json.optInt("third_show".trim(), -1);
            fourthShow = json.optInt("fourth_show", -1);
            cacheSwitch = json.optInt("cache_switch".trim(), -1);
            // These two keys are mixed-case, unlike the snake_case keys above.
            noFbVideoTime = json.optInt("noFBVideo_Time", -1);
            noVideoTime = json.optInt("noVideo_Time", -1);
        }
    }

    @Override
    public JSONObject getJson() {
        return rawJson;
    }

    /**
     * Debug dump. Labels differ from the JSON keys: triggerTime prints as triggleCount, showTime
     * as showCount, and splitTime as intervalTime. firstShow through fourthShow are not printed.
     */
    public String toString() {
        return new StringBuilder().append("moduleId==").append(moduleId).append('-').append('-').append('-')
                .append("configureId==").append(configureId).append('-').append('-').append('-')
                .append("userTraceId==").append(userTraceId).append('-')
                .append('-').append("adSwitch==").append(adSwitch).append('-').append('-').append("installTime==")
                .append(installTimeLong).append('-').append('-').append("triggleCount==").append(triggerTime)
                .append('-').append('-').append("delayLimitShowTime==").append(delayLimitShowTime).append('-')
                .append('-').append("showCount==").append(showTime).append('-').append('-').append("resultChoice==")
                .append(resultChoice).append('-').append('-').append("admobChoice==").append(admobChoice).append('-')
                .append('-').append("intervalTime==").append(splitTime).append('-').append('-').append("showTimeLong==")
                .append(showTimeLong).append('-').append('-').append("cacheSwitch==").append(cacheSwitch).append('-')
                .append('-').append("noFBVideoTryTime==").append(noFbVideoTime).append('-').append('-')
                .append("noVideoTime==").append(noVideoTime).toString();
    }

    /**
     * Returns a blank bean with every field at its default and rawJson null.
     */
    public AdAbBean createEmpty() {
        return new AdAbBean();
    }
}
