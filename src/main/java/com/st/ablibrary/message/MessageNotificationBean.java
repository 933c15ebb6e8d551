/*
 * Notification config parsed from a JSON object, in the same way as the dialog bean: create
 * returns a new empty instance and setJson fills it. MessageController reads these fields for its
 * gates, image loads, layout choice and click handling. The switch helpers treat only the value 1
 * as on. getAppId supplies the app id attached to tracked events.
 */
package com.st.ablibrary.message;

import org.json.JSONObject;

import unnamed.JsonStore;
import unnamed.JsonStoreFactory;

public class MessageNotificationBean implements JsonStore, JsonStoreFactory {
    private JSONObject json;

    /**
     * Must be exactly 1 for the controller to proceed; any other value, including the default 0,
     * disables it.
     */
    public int pushSwitch;
    public int intervalDay;
    public int lightSwitch;
    public int ringSwitch;
    public int vibrateSwitch;
    /**
     * Counted in hours. The controller multiplies it by 3,600,000 to get milliseconds.
     */
    public int installTime;
    /**
     * Selects the layout: 2, 3 and 4 have their own layouts, and any other value uses the default
     * one. It also decides which images are loaded.
     */
    public int showStyle;
    /**
     * A value of 1 means the click opens gaUrl. Any other value means the click sends landPage to
     * the listeners.
     */
    public int pushPosition;
    /**
     * A comma-separated list that the controller splits and passes to the scheduler.
     */
    public String showHours;
    public String gaUrl;
    public String iconUrl;
    public String picUrl;
    public String appTitle;
    public String appSubtitle;
    public String blackList;
    public String whiteList;
    public int notificationId;
    public String userTraceId;
    public String configureId;
    public String landPage;

    /**
     * Same extraction as in the dialog bean: the text after "id=" is cut at "/", or else at "&".
     * For example, "id=com.foo.bar/x" gives "com.foo.bar". When neither separator is present, the
     * remainder after "id=" is returned. A null gaUrl returns null.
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

    /**
     * Only 1 counts as on, so 2 or -1 leave the lights off.
     */
    public boolean isLightEnabled() {
        return lightSwitch == 1;
    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    /**
     * A null argument is ignored. Missing keys default to 0 or an empty string, except show_style
     * and push_position, which default to 1. A bean with neither key therefore uses the default
     * layout and opens gaUrl on click.
     */
    @Override
    public void setJson(JSONObject json) {
        if (json != null) {
            this.json = json;
            pushSwitch = json.optInt("push_switch".trim(), 0);
            intervalDay = json.optInt("interval_day".trim(), 0);
            lightSwitch = json.optInt("light_switch".trim(), 0);
            ringSwitch = json.optInt("ring_switch".trim(), 0);
            vibrateSwitch = json.optInt("vibrate_switch".trim(), 0);
            installTime = json.optInt("install_time_long".trim(), 0);
            showStyle = json.optInt("show_style".trim(), 1);
            pushPosition = json.optInt("push_position".trim(), 1);
            showHours = json.optString("show_hours".trim(), "");
            gaUrl = json.optString("ga_url".trim(), "");
            iconUrl = json.optString("icon_url".trim(), "");
            picUrl = json.optString("pic_url".trim(), "");
            appTitle = json.optString("app_title".trim(), "");
            appSubtitle = json.optString("app_subtitle".trim(), "");
            blackList = json.optString("app_black_list".trim(), "");
            whiteList = json.optString("app_white_list".trim(), "");
            userTraceId = json.optString("user_trace_id".trim(), "");
            configureId = json.optString("configure_id".trim(), "");
            landPage = json.optString("land_page".trim(), "");
        }
    }

    @Override
    public JsonStore create() {
        return newInstance();
    }

    public boolean isRingEnabled() {
        return ringSwitch == 1;
    }

    public boolean isVibrateEnabled() {
        return vibrateSwitch == 1;
    }

    public MessageNotificationBean newInstance() {
        return new MessageNotificationBean();
    }

    @Override
    public String toString() {
        return "---mSwitch==" + pushSwitch
                + "---mIntervalDay==" + intervalDay
                + "---mLightSwitch==" + lightSwitch
                + "---mRingSwitch==" + ringSwitch
                + "---mVibrateSwitch==" + vibrateSwitch
                + "---mInstallTime==" + installTime
                + "---mShowStyle==" + showStyle
                + "---mPushStyle==" + pushPosition
                + "---mShowHours==" + showHours
                + "---mGaUrl==" + gaUrl
                + "---mIconUrl==" + iconUrl
                + "---mPicUrl==" + picUrl
                + "---mAppTitle==" + appTitle
                + "---mAppSubTitle==" + appSubtitle
                + "---mBlackList==" + blackList
                + "---mWhiteList==" + whiteList
                + "---mUserTraceId==" + userTraceId
                + "---mConfigureId==" + configureId
                + "---mLandPage==" + landPage;

    }
}
