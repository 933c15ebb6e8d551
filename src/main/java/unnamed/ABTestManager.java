/*
 * Singleton that loads A/B test configuration per server id, keeps it in memory and in default
 * SharedPreferences, refreshes it over the network and reports outcomes to SnailStaticsAPI. init
 * must run first. It builds the main-thread handler and the requester, parses the bundled config
 * into AbConfigure and AbServerIds, restores cached configs, schedules an 8-hour periodic refresh
 * and requests at once after an app upgrade. Responses come back through onSuccess, are posted as
 * message 1 to the main looper, and are parsed by handleResponse and handleAbList. Those replace
 * map entries, persist them, notify the single listener for each server id and send success or
 * failure events. Callers read values with getAbValue or getAbValueAt.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.snail.statics.SnailStaticsAPI;
import com.snail.utilsdk.AppUtils;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.NetworkUtils;
import com.st.ablibrary.message.MessageController;
import com.st.ablibrary.message.MessageDialogManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ab实验管理类
 */
public class ABTestManager implements AbRequestCallback, Handler.Callback {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * instance.
     */
    private static ABTestManager instance;

    /**
     * Created only in init, so getAbValueAt returns null for every id until init has run.
     */
    private HashMap<Integer, ServerConfig> configsByServerId;
    /**
     * Holds at most one listener per server id, because addListener replaces any earlier one. It
     * is created on the first addListener call, which may come before or after init.
     */
    private HashMap<Integer, AbConfigRequest.OnConfigListener> listenersByServerId;

    /**
     * Built in init with this class as callback, so every request ends in onSuccess or onFailure
     * here.
     */
    private AbDataRequester abRequester;
    private SharedPreferences prefs;
    /**
     * Bound to the main looper in init. While it is null, onSuccess drops responses and failures
     * post no debug notice.
     */
    private Handler handler = null;
    Context appContext;
    /**
     * Copied into the requester only inside init, so it must be set before init. requestAbData
     * still reads it on every call to choose between the test and production endpoints.
     */
    private boolean testMode;

    ArrayList<Listener> observers = new ArrayList<>();

    //构造函数私有化
    private ABTestManager() {

    }

    //获取单例实例
    public synchronized static ABTestManager getInstance() {
        // Lazy creation; the constructor does nothing, so all setup waits for init.
        if (instance == null) {
            instance = new ABTestManager();
        }
        return instance;
    }

    /**
     * 设置是否是测试模式
     *
     * @param testMode
     */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void init(Context context) {
        // Keeping the application context rather than the caller's avoids holding an Activity for
        // the singleton's whole lifetime.
        appContext = context.getApplicationContext();
        // Passing this as the callback makes handleMessage, and so all response parsing and map
        // updates, run on the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
        abRequester = new AbDataRequester(appContext, this);
        abRequester.setTestMode(testMode);
        // Must exist before loadCachedConfigs and before any response reaches handleAbList, which
        // both put into it without a null check.
        configsByServerId = new HashMap<>();

        // Needed before loadCachedConfigs, saveConfig and isVersionUpgraded, all of which read or
        // write these preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        JSONObject localConfig = com.snail.utilsdk.ConfigLoader.load(context);
        // Fills the shared AbConfigure from each section of the bundled config. AbServerIds.init
        // below depends on it, and AbServerIds.ids in turn drives loadCachedConfigs and
        // refreshAll, so this order is required.
        AbConfigure configure = AbConfigure.getInstance();
        configure.parseGeneral(localConfig);
        configure.parseServers(localConfig);
        configure.parseSwitches(localConfig);
        configure.parseMessages(localConfig);
        configure.parseDialogs(localConfig);
        configure.parseExtras(localConfig);
        if (LogUtils.isDebug())
            LogUtils.d("ABTest", "abConfigure--:" + configure.toString());

        AbServerIds.init(configure);
        AdConfigureManager.getInstance().setConfigure(configure);

        ServerTimeManager.getInstance().init(appContext);


        // Restores cached configs before any network request, so getAbValue can answer right after
        // init. Listeners already registered are notified with triggered true.
        loadCachedConfigs();

        // Must come after prefs is set, because the scheduler is given "key_udata_time", the same
        // key saveConfig writes on triggered requests.
        scheduleAbTestTask(context);

        // 检测是否发生了版本更升级，如果升级了，那么请求一次ab数据
        requestOnUpgrade(context);

        // Message and dialog setup comes last and uses the caller's context, not appContext.
        MessageController.getInstance().init(context);
        MessageDialogManager.getInstance().loadDialogConfig(context);
    }

    /**
     * 周期轮询所有serverid配置
     *
     * @param context
     */
    private void scheduleAbTestTask(Context context) {
        // The task key, the 8-hour interval in milliseconds, the last-update preference key and
        // the action name are passed in that order.
        PeriodicTaskScheduler task = new PeriodicTaskScheduler(this, context);
        // 间隔8小时
        task.schedule("key_abtest_task",
                28800000L, "key_udata_time", "scheduler_action_abtest");
    }

    /**
     * Stores the JSON under "key_abtest_prefix"+id and the save time under "key_update_prefix"+id.
     * A null json removes the key, since SharedPreferences treats putString with null as remove.
     * Only triggered saves also update "key_udata_time", the timestamp the periodic task was
     * scheduled with.
     */
    private void saveConfig(int serverId, String json, boolean triggered) {
        prefs.edit().putString("key_abtest_prefix" + serverId, json).apply();
        prefs.edit().putLong("key_update_prefix" + serverId, System.currentTimeMillis()).apply();
        if (triggered) {
            prefs.edit().putLong("key_udata_time", System.currentTimeMillis()).apply();
        }
    }


    /**
     * 通知serverid接口已加载
     *
     * @param serverId
     * @param triggered
     */
    private void notifyServerListener(int serverId, boolean triggered) {
        // Only the single listener stored for this id is called. If none is registered, nothing
        // happens.
        if (listenersByServerId != null && listenersByServerId.size() > 0 && listenersByServerId.containsKey(serverId)) {
            AbConfigRequest.OnConfigListener listener = listenersByServerId.get(serverId);
            if (listener != null) {
                listener.onConfigUpdated(serverId, triggered);
            }
        }
    }

    /**
     * 上报ab请求失败
     */
    public static void reportFailure(String code, String server, String key1) {
        // key1 carries this class's failure type: "2" for a non-success status, "3" for a missing
        // ab_list, "4" for an empty ab_list and "5" for servers whose configures were empty.
        trackEvent(code, "ab_request_fail", server, key1, "", "");
    }

    /**
     * Success events carry the server list, the "server:configure_id" list and the user trace id
     * list built in handleAbList.
     */
    private static void reportSuccess(String server, String key2, String ids) {
        trackEvent("", "ab_request_success", server, "", key2, ids);
    }

    /**
     * 上报ab id值
     */
    private static void reportAbValue(int abValue) {
        SnailStaticsAPI.sharedInstance().setServiceABTest(abValue);
    }

    /**
     * Empty or null code, key1, key2 and userIds are sent as "". server is put as given.
     */
    private static void trackEvent(String code, String event, String server, String key1, String key2, String userIds) {
        EventBuilder builder = SnailStaticsAPI.sharedInstance().trackEvent217(event);
        builder.put("ab_reason", TextUtils.isEmpty(code) ? "" : code);
        builder.put("eb_key1", TextUtils.isEmpty(key1) ? "" : key1);
        builder.put("server_ids", server);
        builder.put("eb_key2", TextUtils.isEmpty(key2) ? "" : key2);
        builder.put("user_trace_id", TextUtils.isEmpty(userIds) ? "" : userIds);

        builder.send();
    }

    /**
     * @param testIds
     * @param triggered：是否是定时触发请求的
     */
    private void requestAbData(int[] testIds, boolean triggered) {
        // Without a network the request is skipped and only logged: no failure is reported and no
        // callback fires.
        String abUrl = "";

        if (NetworkUtils.isNetworkAvailable(appContext)) {
            if (abRequester != null) {
                if (LogUtils.isDebug())
                    LogUtils.d("ABTest", "这次有网络将请求AB数据,是否定时触发=" + triggered);
                //获取url地址
                abUrl = testMode ? "https://api.abtest.example/ad/management/get_configures_list_test/v3"
                        : "https://api.abtest.example/ad/management/get_configures_list/v3";
                //提交请求
                abRequester.request(testIds, abUrl, triggered);
            }
        } else {
            LogUtils.d("ABTest", "没有网络不发起请求");
        }
    }

    /**
     * 处理请求返回的数据
     *
     * @param testIds   用来做统计
     * @param triggered
     */
    private boolean handleResponse(String resp, int[] testIds, boolean triggered) {
        // Returns true only once handleAbList has run. A null response, a non-success status or a
        // JSON parse error gives false. Parse errors are only printed and are not reported as
        // failures.
        if (resp != null) {
            try {
                JSONObject response = new JSONObject(resp);
                if (isSuccess(response)) {
                    // Server time is set only on the first successful response that arrives while
                    // ServerTimeManager has none.
                    updateServerTime(response);
                    String data = response.optString("response_data");
                    // response_data holds JSON inside a string. If it is absent, optString gives
                    // "", and the parse throws a JSONException that is caught below.
                    JSONObject dataObj = new JSONObject(data);
                    // A missing ab_value is reported as -2.
                    int abValue = dataObj.optInt("ab_value", -2);
                    LogUtils.i("ABTest", "ab_value:" + abValue);
                    //上报ab value值
                    reportAbValue(abValue);
                    return handleAbList(dataObj, testIds, triggered);
                } else {
                    onFailure("", testIds, triggered, "2");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 处理aBList
     *
     * @param data      response_data对象
     * @param testIds
     * @param triggered ：是否定时器触发的
     * @return
     */
    private boolean handleAbList(JSONObject data, int[] testIds, boolean triggered) {
        // Example: ab_list holds server 101 with configures [{"configure_id":7,"user_trace_id":3}]
        // and server 102 with configures []. A success event then goes out with "101", "101:7" and
        // "3", and a failure event with "102" and type "5". Both servers are still stored and
        // notified.
        JSONArray abList = data.optJSONArray("ab_list");
        if (abList != null) {
            int len = abList.length();
            if (len != 0) {
                JSONObject item;
                int serverId;
                JSONArray contents;
                //记录请求结果失败的serverid
                StringBuilder emptyServerBuilder = new StringBuilder();
                //记录请求结果成功的serverid
                StringBuilder successServerBuilder = new StringBuilder();
                //记录请求结果成功的userid
                StringBuilder userTraceIdBuilder = new StringBuilder();

                StringBuilder successConfigure = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    item = abList.optJSONObject(i);
                    // Entries that are not JSON objects are skipped entirely. An object without
                    // server_id is treated as server 0.
                    if (item == null) {
                        continue;
                    }
                    serverId = item.optInt("server_id");

                    contents = item.optJSONArray("configures");
                    // A server counts as a success only when its first configures entry is a
                    // non-empty object. Later entries are not checked.
                    if (contents != null && contents.length() != 0 && contents.optJSONObject(0) != null && contents.optJSONObject(0).length() != 0) {
                        if (!successConfigure.toString().isEmpty()) {
                            successConfigure.append(",");
                        }
                        // Builds strings such as "101:7,102:9" as server:configure_id. A missing
                        // configure_id or user_trace_id gives -1. userTraceIdBuilder runs in step with
                        // successServerBuilder.
                        successConfigure.append(serverId + ":" + contents.optJSONObject(0).optInt("configure_id".trim(), -1));

                        if (!successServerBuilder.toString().isEmpty()) {
                            successServerBuilder.append(",");
                        }
                        successServerBuilder.append(serverId);

                        if (!userTraceIdBuilder.toString().isEmpty()) {
                            userTraceIdBuilder.append(",");
                        }
                        userTraceIdBuilder.append(contents.optJSONObject(0).optInt("user_trace_id".trim(), -1));

                    } else {
                        if (!emptyServerBuilder.toString().isEmpty()) {
                            emptyServerBuilder.append(",");
                        }
                        emptyServerBuilder.append(serverId);
                    }

                    // Runs for success and empty entries alike, replacing the in-memory config and
                    // the cached copy. Listeners are told triggered false here, unlike the true
                    // used for cache loads and addListener.
                    ServerConfig config = new ServerConfig();
                    config.parse(item);
                    configsByServerId.put(serverId, config);
                    notifyServerListener(serverId, false);
                    saveConfig(serverId, config.toJson().toString(), triggered);


                }
                if (LogUtils.isDebug()) {
                    LogUtils.i("ABTest", "emptyServerBuilder=" + emptyServerBuilder.toString());
                    LogUtils.i("ABTest", "successConfigure=" + successConfigure.toString());
                    LogUtils.i("ABTest", "successServerBuilder=" + successServerBuilder.toString());

                }
                if (!successConfigure.toString().isEmpty()) {
                    if (LogUtils.isDebug()) {
                        LogUtils.i("ABTest", "成功统计=" + successConfigure.toString());
                        LogUtils.i("ABTest", "成功统计server=" + successServerBuilder.toString());
                        LogUtils.i("ABTest", "成功统计user=" + userTraceIdBuilder.toString());
                    }
                    reportSuccess(successServerBuilder.toString(), successConfigure.toString(), userTraceIdBuilder.toString());
                }
                if (!emptyServerBuilder.toString().isEmpty()) {
                    if (LogUtils.isDebug()) {
                        LogUtils.i("ABTest", "失败统计=" + emptyServerBuilder.toString());
                    }
                    reportFailure("", emptyServerBuilder.toString(), "5");
                }
            } else {
                //ab_list为空，对应所有的serverid上报失败
                //如果serverid对应的数据为空，移除缓存并通知回调
                if (testIds != null) {
                    // An empty ab_list clears each requested id from memory and, through the null
                    // json, from the preferences, then notifies its listener.
                    for (int id : testIds) {
                        configsByServerId.remove(id);
                        notifyServerListener(id, false);
                        saveConfig(id, null, triggered);
                    }
                }

                onFailure("", testIds, triggered, "4");
            }
        } else {
            onFailure("", testIds, triggered, "3");
        }

        // true means the body was handled, even where a failure was reported.
        return true;
    }

    /**
     * 更新后台serverTime
     */
    private void updateServerTime(JSONObject response) {
        if (!ServerTimeManager.getInstance().hasServerTime()) {
            ServerTimeManager.getInstance().setServerTime(response.optLong("unix_ms", 0));
        }
    }

    @Override
    public void onSuccess(String resp, int[] testIds, boolean triggered) {
        // An empty response is dropped without any failure report. what 1 is the only code
        // handleMessage handles.
        if (!TextUtils.isEmpty(resp) && handler != null) {
            LogUtils.d("ABTest", "onGetSuccess: ", resp);
            Message msg = handler.obtainMessage(1, resp);
            Bundle bundle = new Bundle();
            bundle.putIntArray("ab_testid", testIds);
            bundle.putBoolean("ab_trigger_flag", triggered);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure(String code, int[] testIds, boolean isTrigger, String failType) {
        //对应的serverid
        StringBuilder emptyServerBuilder = new StringBuilder();
        // Joins the ids with commas, for example {101, 102} gives "101,102". A null array gives
        // "".
        if (testIds != null) {
            int length = testIds.length;
            for (int i = 0; i < length; i++) {
                emptyServerBuilder.append(testIds[i]);
                if (i != length - 1) {
                    emptyServerBuilder.append(",");
                }
            }
        }
        //上报error
        reportFailure(code, emptyServerBuilder.toString(), failType);
        if (LogUtils.isDebug()) {
            LogUtils.e("ABTest", "请求AB数据失败，原因：", code);
            if (handler != null) {
                // A debug-only notice, posted to the main looper.
                handler.post(new FailureNoticeRunnable(this, code));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1, sent by onSuccess, is processed. Its bundle keys must match the ones
        // onSuccess writes.
        switch (msg.what) {
            case 1:
                String resp = (String) msg.obj;
                int[] testIds = msg.getData().getIntArray("ab_testid");
                boolean triggered = msg.getData().getBoolean("ab_trigger_flag");
                handleResponse(resp, testIds, triggered);
                break;
        }
        return false;
    }

    /**
     * 判断解析后自定义数据的值
     */
    private boolean isSuccess(JSONObject response) {
        boolean success = false;
        if (response != null) {
            // Success means the top-level "status" equals "success" exactly.
            success = TextUtils.equals("success", response.optString("status"));
        }
        return success;
    }

    /**
     * 获取ab数据
     *
     * @param serverId
     * @param valueIndex 数据结构所在配置内容列表的索引位置
     * @return
     */
    public <T> T getAbValueAt(int serverId, int valueIndex, Class<T> clz) {
        if (configsByServerId != null) {
            ServerConfig serverConfig = configsByServerId.get(serverId);
            if (serverConfig != null) {
                ArrayList<JsonStore> contents = serverConfig.getContents();
                // An index at or past the list size gives null.
                if (contents != null && contents.size() > valueIndex) {
                    JsonStore content = contents.get(valueIndex);
                    if (content != null) {
                        // Exact class match returns the cached object itself. Otherwise clz is
                        // instantiated through its no-argument constructor, used as a
                        // JsonStoreFactory, and given the cached JSON. The converted object is not
                        // stored back, so each such call builds a new one, and any exception gives
                        // null.
                        if (content.getClass() == clz) {
                            return (T) content;
                        } else {
                            try {
                                JSONObject json = content.getJson();
                                JsonStoreFactory factory = (JsonStoreFactory) clz.newInstance();
                                content = factory.create();
                                content.setJson(json);
                                return (T) content;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取首个ab数据
     *
     * @param serverId
     * @param clz
     * @param <T>
     * @return
     */
    public <T> T getAbValue(int serverId, Class<T> clz) {
        // Reads index 0, the same first configures entry handleAbList uses for success.
        T value = getAbValueAt(serverId, 0, clz);
        if (LogUtils.isDebug() && value != null) {
            LogUtils.d("ABTest", "获取ab数据--->>：", value.toString(), "----serverId==" + serverId);
        }
        return value;
    }

    /**
     * 重新请求所有serverid的数据
     */
    public void refreshAll() {
        // Marked triggered, so a successful save also updates "key_udata_time" for the periodic
        // scheduler.
        requestAbData(AbServerIds.ids, true);
    }

    /**
     * 通过交互请求serverId的数据
     *
     * @param serverId
     */
    public void requestServer(int serverId) {
        // Not triggered, so "key_udata_time" stays untouched.
        requestAbData(new int[]{serverId}, false);
    }

    /**
     * 添加请求监听接口
     *
     * @param serverId
     * @param listener
     * @param isTrigger
     */
    public void addListener(int serverId, AbConfigRequest.OnConfigListener listener, boolean isTrigger) {
        // A null listener is ignored. A second listener for the same id replaces the first.
        if (listener != null) {
            if (listenersByServerId == null) {
                listenersByServerId = new HashMap<>();
            }
            try {
                listenersByServerId.put(serverId, listener);
                //如果已经加载过内存数据，立即通知
                if (isTrigger && configsByServerId != null && configsByServerId.size() > 0) {
                    listener.onConfigUpdated(serverId, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载本地配置
     */
    private void loadCachedConfigs() {
        // Only ids known to AbServerIds are restored. Malformed cached JSON is skipped after
        // printing the error.
        for (int i = 0; i < AbServerIds.ids.length; i++) {
            int id = AbServerIds.ids[i];
            String json = prefs.getString("key_abtest_prefix" + id, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject cached = new JSONObject(json);
                    ServerConfig config = new ServerConfig();
                    config.parse(cached);
                    configsByServerId.put(id, config);
                    notifyServerListener(id, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isVersionUpgraded(Context context) {
        // Returns true only when the current version code is higher than the stored one. Example:
        // stored 10 and current 11 gives true, and the next launch then finds 11, so it gives
        // false. The first run defaults to the current code, so it gives false. The current code
        // is written on every call with a synchronous commit.
        int versionCode = AppUtils.getVersionCode(context, context.getPackageName());
        int lastVersionCode = prefs.getInt("last_version_code", versionCode);
        prefs.edit().putInt("last_version_code", versionCode).commit();
        return versionCode > lastVersionCode;
    }

    private void requestOnUpgrade(Context context) {
        if (isVersionUpgraded(context)) {
            LogUtils.w("ABTest", "升级用户立即请求一次AB数据==");
            refreshAll();
        }
    }


    public interface Listener {
        void onUpdated();
    }

}
