// Stand-in for the maker's utility SDK (com.snail.utilsdk): the app's local configuration, read for
// real from the asset "config.json" (one JSON object). Keys read here: "product_id" (int) and
// "app_key" (string); the callers read their own sections ("statistics_sdk", "message", the A/B
// sections). A missing or unreadable file gives an empty object, and the reason goes to the log.
package com.snail.utilsdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AppConfig {

    public static final String FILE_NAME = "config.json";

    private AppConfig() {
    }

    /** Parsed afresh on each call, so callers may change their copy freely. */
    public static JSONObject loadConfig(Context context) {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (FileNotFoundException e) {
            Log.w(LogUtils.SWITCH_TAG, "no asset " + FILE_NAME + ", using an empty configuration");
        } catch (IOException | JSONException e) {
            Log.e(LogUtils.SWITCH_TAG, "cannot read asset " + FILE_NAME, e);
        }
        return new JSONObject();
    }

    /** The configuration's "product_id", 0 when absent. */
    public static int getProductId(Context context) {
        return loadConfig(context).optInt("product_id", 0);
    }
}
