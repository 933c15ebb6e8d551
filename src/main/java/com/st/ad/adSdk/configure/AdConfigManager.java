/*
 * Parses the ad configuration: network ids plus a "configures" array of AdModuleConfig entries,
 * keyed by position. After a parse that finds entries, applyAbConfigs overlays each module's A/B
 * values, and message 200 is posted to an AdHandler on the main looper. onConfigUpdated turns
 * bursts of A/B notifications into a single pending message 100. Both map loops need configMap to
 * be non-null, which holds only after a parse with a non-empty array.
 */
package com.st.ad.adSdk.configure;

import android.os.Handler;
import android.os.Looper;

import com.snail.utilsdk.LogUtils;
import com.st.basesdk.BaseSdk;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AbConfigRequest;

public class AdConfigManager implements AbConfigRequest.OnConfigListener {

    public String mopubUnityId;//广告平台mopub unityId
    public String mtgId;
    public String mtgKey;
    public String unityGameId;
    public String vungleId;
    /**
     * Created on the first non-empty parse and reused afterwards. Later parses add or overwrite
     * entries but never remove positions that are missing from the new JSON.
     */
    private HashMap<Integer, AdModuleConfig> configMap;
    private Handler handler;

    public AdConfigManager() {
        // Bound to the main looper, so messages 100 and 200 are handled on the main thread.
        handler = new AdHandler(this, Looper.getMainLooper());
    }

    public static AdConfigManager create() {
        return new AdConfigManager();
    }

    public void parse(JSONObject json) {
        if (json != null) {
            mopubUnityId = json.optString("mopubUnityId".trim(), "");
            mtgId = json.optString("mtgID", "");
            mtgKey = json.optString("mtgKey", "");
            unityGameId = json.optString("unityGameID", "");
            vungleId = json.optString("vungleID", "");
            JSONArray configArray = json.optJSONArray("configures");
            if (configArray != null) {
                int len = configArray.length();
                // A missing or empty array leaves the map unchanged and posts nothing.
                if (len > 0) {
                    if (configMap == null) {
                        configMap = new HashMap<>(len);
                    }
                    for (int i = 0; i < len; i++) {
                        JSONObject item = configArray.optJSONObject(i);
                        if (item != null) {
                            AdModuleConfig config = new AdModuleConfig();
                            config.parseJson(item);
                            // When two items share a position, the later one replaces the earlier.
                            configMap.put(config.position, config);
                        }
                    }
                    // The A/B overlay runs before message 200 is sent, so the handler sees merged
                    // values.
                    applyAbConfigs();
                    handler.sendEmptyMessage(200);
                }
            }
        }
    }

    final void refreshAllConfigs() {
        // Registers this object as the listener for each module's serverId. This throws if no
        // parse has filled configMap yet.
        for (Integer key : configMap.keySet()) {
            AdModuleConfig config = configMap.get(key);
            BaseSdk.getInstance().getAbTestManager().addListener(config.serverId, this, false);
        }
    }

    final void applyAbConfigs() {
        for (Integer key : configMap.keySet()) {
            AdModuleConfig config = configMap.get(key);
            AdAbBean ab = BaseSdk.getInstance().getAbTestManager().getAbValue(config.serverId, AdAbBean.class);
            // A null bean means no A/B value, so the module keeps its parsed settings.
            if (ab != null) {
                config.applyAbBean(ab);
            }
            if (LogUtils.isDebug()) {
                LogUtils.d("AdModule", "配置更新ab后，：" + config.toSummaryString());
            }
        }
    }

    /**
     * Only -1 means unset; 0 and other negative values count as valid.
     */
    public static boolean isValidId(int id) {
        return id != -1;
    }

    public String toString() {
        String result;
        if (configMap == null || configMap.isEmpty()) {
            result = "empty-data";
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("---mopubUnityId==" + mopubUnityId);
            Iterator<Integer> it = configMap.keySet().iterator();
            while (it.hasNext()) {
                AdModuleConfig config = configMap.get(it.next());
                sb.append(config.toString());
            }
            result = sb.toString();
        }
        return result;
    }

    @Override
    public void onConfigUpdated(int configId, boolean isFirst) {
        // Removing before sending keeps at most one message 100 in the queue, however many updates
        // arrive.
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
    }

    public HashMap<Integer, AdModuleConfig> getConfigMap() {
        return configMap;
    }
}
