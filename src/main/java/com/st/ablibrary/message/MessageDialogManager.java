/*
 * Reads the dialog experiment id from the app's config file and listens for A/B config updates to
 * that id. loadDialogConfig must run first: it stores the value of "message"."dialog" in dialogId
 * and registers this listener only when that id is positive. onConfigUpdated then fetches the
 * MessageDialogBean for the id, sets its notificationId, and reports "fupdate_req_s" for every
 * update except the first.
 */
package com.st.ablibrary.message;

import android.content.Context;

import org.json.JSONObject;

import unnamed.ABTestManager;
import unnamed.AbConfigRequest;

public class MessageDialogManager implements AbConfigRequest.OnConfigListener {
    private static volatile MessageDialogManager instance;
    /**
     * Stays 0 when the config file, its "message" object or the "dialog" key is missing.
     */
    public int dialogId = 0;

    public static MessageDialogManager getInstance() {
        if (instance == null) {
            synchronized (MessageDialogManager.class) {
                if (instance == null) {
                    instance = new MessageDialogManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onConfigUpdated(int configId, boolean isFirst) {
        // Updates for any other config id are ignored.
        if (configId == dialogId) {
            MessageDialogBean bean = ABTestManager.getInstance().getAbValue(dialogId, MessageDialogBean.class);
            if (bean != null) {
                bean.notificationId = dialogId;
                if (!isFirst) {
                    MessageUtils.trackEvent("fupdate_req_s", "" + bean.notificationId, bean.configureId, bean.userTraceId, bean.getAppId());
                }
            }
        }
    }

    public void loadDialogConfig(Context ctx) {
        JSONObject root = com.snail.utilsdk.ConfigReader.readConfig(ctx);
        if (root != null) {
            JSONObject msgObj = root.optJSONObject("message");
            if (msgObj != null) {
                dialogId = msgObj.optInt("dialog", 0);
            }
        }
        // A zero or negative id registers no listener, so onConfigUpdated is never reached through
        // this path.
        if (dialogId > 0) {
            ABTestManager.getInstance().addListener(dialogId, this, true);
        }
    }
}
