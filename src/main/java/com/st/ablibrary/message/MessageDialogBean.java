/*
 * A data holder for a dialog config. create returns a new empty instance, and setJson then fills
 * the public fields from the JSON object and keeps that object for getJson. Missing keys give 0 or
 * an empty string. getAppId extracts the app id from gaUrl.
 */
package com.st.ablibrary.message;

import org.json.JSONObject;

import unnamed.JsonStore;
import unnamed.JsonStoreFactory;

public class MessageDialogBean implements JsonStore, JsonStoreFactory {
    private JSONObject json;

    public int force;
    public int popCount;
    public int popInterval;
    public int popIntervalDays;
    public String gaUrl;
    public String iconUrl;
    public String bannerUrl;
    public String appTitle;
    public String appSubtitle;
    public String title;
    public String subtitle;
    public String buttonName;
    public String blackList;
    public String whiteList;
    public int notificationId;
    public String userTraceId;
    public String configureId;

    /**
     * Takes the text after the first "id=" and cuts it at the first "/", or at the first "&" if
     * there is no "/". For example, "details?id=com.foo.bar&ref=x" gives "com.foo.bar". Because
     * "/" is checked first, "id=a&b/c" gives "a&b". With neither separator, the substring throws.
     * The catch then returns everything after "id=", because ret was already reassigned. A gaUrl
     * without "id=" is returned unchanged, and a null gaUrl returns null.
     */
    public String getAppId() {
        String ret = gaUrl;
        try {
            if (gaUrl.contains("id=")) {
                int index = gaUrl.indexOf("id=");
                ret = gaUrl.substring(index + "id=".length());
                index = ret.indexOf("/");
                if (index < 0) {
                    index = ret.indexOf("&");
                }
                ret = ret.substring(0, index);
            }
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    /**
     * A null argument is ignored, so the fields and the stored JSON keep their earlier values.
     * Calling trim on these literal keys changes nothing.
     */
    @Override
    public void setJson(JSONObject json) {
        if (json != null) {
            this.json = json;
            force = json.optInt("is_force".trim(),0);
            popCount = json.optInt("pop_count".trim(),0);
            popInterval = json.optInt("pop_interval".trim(),0);
            popIntervalDays = json.optInt("pop_interval_days".trim(),0);
            gaUrl = json.optString("ga_url".trim(),"");
            iconUrl = json.optString("icon_url".trim(),"");
            bannerUrl = json.optString("bannel_url".trim(),"");
            appTitle = json.optString("app_title".trim(),"");
            appSubtitle = json.optString("app_subtitle".trim(),"");
            title = json.optString("title".trim(),"");
            subtitle = json.optString("subtitle".trim(),"");
            buttonName = json.optString("button_name".trim(),"");
            blackList = json.optString("app_black_list".trim(),"");
            whiteList = json.optString("app_white_list".trim(),"");
            userTraceId = json.optString("user_trace_id".trim(),"");
            configureId = json.optString("configure_id".trim(),"");
        }
    }

    @Override
    public JsonStore create() {
        return newInstance();
    }

    public MessageDialogBean newInstance() {
        return new MessageDialogBean();
    }

    /**
     * title and subtitle are printed under the same labels as appTitle and appSubtitle, so those
     * entries can only be told apart by their position.
     */
    @Override
    public String toString() {
        return "---mForce==" + force
                + "---mPopCount==" + popCount
                + "---mPopInterval==" + popInterval
                + "---mPopIntervalDays==" + popIntervalDays
                + "---mGaUrl==" + gaUrl
                + "---mIconUrl==" + iconUrl
                + "---mBannerIconUrl==" + bannerUrl
                + "---mAppTitle==" + appTitle
                + "---mAppSubTitle==" + appSubtitle
                + "---mAppTitle==" + title
                + "---mAppSubTitle==" + subtitle
                + "---mButtonName==" + buttonName
                + "---mBlackList==" + blackList
                + "---mWhiteList==" + whiteList
                + "---mUserTraceId==" + userTraceId
                + "---mConfigureId==" + configureId;

    }
}
