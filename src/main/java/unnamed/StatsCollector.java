/*
 * Gathers app and device attributes once at construction into a shared ValueStore, and passes them
 * to the statistics pipeline through StatsEnvironment. It also hands out a sender, an upload timer
 * and an alive reporter, each created on first request. The constructor binds the application
 * context and the private preferences file before init runs, because the IMEI, IMSI and
 * user-lose-rate lookups read and write those preferences. Remote settings under the
 * statistics_sdk key steer the report URL, the database upload process and the app timer flag;
 * without them fixed defaults apply. Fields that can change between reports, such as network type
 * and install days, are added fresh by addCommonParams on each call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.snail.statics.db.EventCellDao;
import com.snail.statics.task.TaskManager;
import com.snail.utilsdk.AppConfig;
import com.snail.utilsdk.AppKeyUtil;
import com.snail.utilsdk.DeviceInfo;
import com.snail.utilsdk.InstallUtil;
import com.snail.utilsdk.MemoryInfo;
import com.snail.utilsdk.NetworkUtils;
import com.snail.utilsdk.ProcessUtil;
import com.snail.utilsdk.ScreenInfo;

import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * Context上下文管理
 * 保存sdk相关属性
 */
public class StatsCollector implements StatsEnvironment {

    protected Context context;
    protected int versionCode = 0;
    protected String versionName = "";
    protected Bundle metaData;
    /**
     * Filled by init and topped up by getCommonParams; getParamsMap and getCommonParams both
     * return this same instance rather than a copy.
     */
    protected ValueStore params = new ValueStore();

    /**
     * Both stay 0 when the package lookup fails or on releases below Gingerbread, which makes
     * isUpgradeUser return false.
     */
    protected long firstInstallTime = 0;
    protected long lastUpdateTime = 0;
    /**
     * Stays null unless the loaded app config holds a statistics_sdk object; every remote-driven
     * getter then falls back to its default.
     */
    protected JSONObject remoteConfig;
    protected SharedPreferences prefs;

    /**
     * Returns -1 when nothing has been stored yet, and addCommonParams then leaves out the abtest
     * field.
     */
    public int getServiceAbTest() {
        return getPreferences().getInt("service_ab_test", -1);
    }

    /**
     * Reads the cached IMEI first and queries the device only when the cache is null or empty. A
     * non-empty result is committed, so later runs skip the device lookup. A failed lookup returns
     * an empty string and is not cached, so it is tried again next time.
     */
    private String loadImei() {
        SharedPreferences prefs = this.prefs;
        String imei = prefs.getString("imei", null);
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceInfo.getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                prefs.edit().putString("imei", imei).commit();
            } else {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * Not cached here; init calls it once, and getCommonParams calls it again whenever the uuid
     * field is still empty.
     */
    public String loadUuid() {
        return DeviceInfo.getUuid(context);
    }

    /**
     * Follows the same cache-then-query pattern as loadImei, under the imsi preference key.
     */
    private String loadImsi() {
        SharedPreferences prefs = this.prefs;

        String imsi = prefs.getString("imsi", null);
        if (TextUtils.isEmpty(imsi)) {
            imsi = DeviceInfo.getImsi(context);
            if (!TextUtils.isEmpty(imsi)) {
                prefs.edit().putString("imsi", imsi).commit();
            } else {
                imsi = "";
            }
        }
        return imsi;
    }

    /**
     * Created on the first getAliveReporter call in the main process only, and stays null in every
     * other process.
     */
    protected AliveReporter aliveReporter;

    protected EventSender eventSender;
    protected UploadScheduler uploadTimer;
    protected String uuid;
    /**
     * Zero means memory has not been measured yet; getCommonParams fills it on its first call.
     */
    protected int memoryKb;
    protected String appKey;

    public StatsCollector(Context context) {
        // Keeps the application context, so the stored reference is not tied to the lifetime of
        // the caller's component.
        this.context = context.getApplicationContext();

        // Must be assigned before init, because loadImsi, loadImei and getUserLoseRate all read
        // this field.
        prefs = this.context.getSharedPreferences("st_statics_sdk", Context.MODE_PRIVATE);
        init();

    }


    /**
     * A NameNotFoundException can only come from the two package lookups. It therefore skips
     * everything from there on, leaving params without product_id, device or screen entries and
     * keeping the version fields at their defaults.
     */
    private void init() {
        try {
            JSONObject jsonObject = AppConfig.loadConfig(context);
            if (jsonObject != null && jsonObject.has("statistics_sdk")) {
                remoteConfig = jsonObject.optJSONObject("statistics_sdk");
            }
            String packageName = context.getPackageName();
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // firstInstallTime and lastUpdateTime exist only from Gingerbread on; older devices
            // keep 0 for both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                firstInstallTime = packageInfo.firstInstallTime;
                lastUpdateTime = packageInfo.lastUpdateTime;
            }
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            metaData = app.metaData;
            // Missing metadata becomes an empty bundle, so getMetaData returns a non-null bundle
            // once init gets this far; otherwise a clone is kept, so changes to it leave the
            // package's own bundle untouched.
            if (metaData == null) {
                metaData = new Bundle();
            } else {
                metaData = (Bundle) app.metaData.clone();
            }
            params.put("product_id", AppConfig.getProductId(context));
            params.put("package_name", packageName);
            params.put("os", 1);
            String deviceModel = Build.MODEL;
            /**
             * 手机型号
             */
            params.put("phone_model", TextUtils.isEmpty(deviceModel) ? "" : deviceModel);

            /**
             * 手机版本
             */

            params.put("os_version", TextUtils.isEmpty(Build.VERSION.RELEASE) ? "" : Build.VERSION.RELEASE);


            // These calls may commit to prefs, which is why the constructor opens the preferences
            // file before calling init.
            params.put("imsi", loadImsi());
            params.put("imei", loadImei());
            // Kept in a field so that getCommonParams can retry the lookup while the value is
            // empty.
            uuid = loadUuid();
            params.put("uuid", uuid);
            /**
             * 语言
             */
            Configuration configuration = context.getResources().getConfiguration();
            Locale locale = configuration.locale;
            params.put("os_language", locale.getLanguage());
            params.put("country", locale.getCountry());
            params.put("dpi", ScreenInfo.getDpi());
            Point point = ScreenInfo.getScreenSize(context);
            /**
             * 先按宽在按高
             */
            params.put("screen_wh", point.x + "×" + point.y);


            /**
             * 屏幕尺寸
             */
            double screenSize = ScreenInfo.getScreenInches(context);
            params.put("screen_inchu", (float) screenSize);
            long now = System.currentTimeMillis();
            // Derives a per-start tag from the current time string; for example, a hashCode of
            // -123456 gives abs 123456, and 123456 % 1000 gives 456.
            int processUuid = Math.abs((now + "").hashCode()) % 1000;
            params.put("process_uuid", processUuid);

            // client_ab is the persisted bucket from getUserLoseRate, so it stays the same across
            // starts once the bucket has been stored.
            params.put("client_ab", getUserLoseRate());
            boolean isUpgradeUser = isUpgradeUser();
            // The shared params get these four fields only for upgraded installs, while
            // addCommonParams writes them into every report regardless.
            if (isUpgradeUser) {
                params.put("is_upgrade_user", 1);
                params.put("version_name", versionName);
                params.put("version_code", versionCode);
                params.put("stats_sdk_version", "2.0.3.62340cf");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是更新用户
     */
    public boolean isUpgradeUser() {
        // Compares the two package timestamps: first 1000 and last 5000 gives true; equal times on
        // a fresh install, or both 0 after a failed lookup, give false.
        return this.lastUpdateTime > this.firstInstallTime;
    }


    @Override
    public EventBuilder createEventBuilder(int type, String eventName) {
        return new EventBuilder(type, eventName);
    }

    @Override
    public CacheConfig getReportConfig() {
        // 默认不配置
        return null;
    }

    /**
     * The value is in milliseconds.
     */
    @Override
    public long getUploadInterval() {
        //每8小时一次上报
        return 28800000L;
    }

    /**
     * Returning null supplies no policy of this kind; subclasses can override this, as with
     * getReportConfig and getEventFilter.
     */
    @Override
    public TaskTypePolicy getTaskTypePolicy() {
        // 默认不配置
        return null;
    }

    @Override
    public EventFilter getEventFilter() {
        // 默认不配置
        return null;
    }

    /**
     * A missing or empty remote url falls back to the built-in endpoint, so the returned URL is
     * never empty.
     */
    @Override
    public String getReportUrl() {
        String remoteUrl = "";
        if (remoteConfig != null) {
            remoteUrl = remoteConfig.optString("url", "");
        }
        return TextUtils.isEmpty(remoteUrl) ? "http://api.stats.example/stats/collect" : remoteUrl;
    }

    @Override
    public StatsRequest createRequest() {
        return new DefaultStatsRequest();
    }

    @Override
    public SharedPreferences getPreferences() {
        return prefs;
    }


    /**
     * Writes the per-report fields between beginWrite and endWrite and returns the same
     * ReportData. The abtest field is added only after a service value has been stored.
     */
    @Override
    public ReportData addCommonParams(ReportData data) {
        data.beginWrite();
        data.put("is_upgrade_user", isUpgradeUser() ? 1 : 0);
        data.put("version_name", versionName);
        data.put("version_code", versionCode);
        data.put("stats_sdk_version", "2.0.3.62340cf");
        data.put("net", NetworkUtils.getNetworkType(context));
        data.put("install_days", getInstallDays());
        int serviceAbTest = getServiceAbTest();
        if (serviceAbTest != -1) {
            data.put("abtest", serviceAbTest);
        }
        data.endWrite();
        return data;
    }


    /**
     * 获取安装的天数
     */
    public int getInstallDays() {
        return InstallUtil.getInstallDays(context, System.currentTimeMillis());
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 设置abtest值
     */
    @Override
    public void setServiceAbTest(int abtest) {
        // Reads the old value before writing, so alive_ab fires only when the value actually
        // changes; setting the same value twice sends nothing.
        int oldAbTest = getServiceAbTest();
        // apply, which writes asynchronously, exists from Gingerbread on; older releases fall back
        // to commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getPreferences().edit().putInt("service_ab_test", abtest).apply();
        } else {
            getPreferences().edit().putInt("service_ab_test", abtest).commit();
        }
        // Other processes have no reporter, so only the main process sends alive_ab.
        AliveReporter reporter = getAliveReporter();
        if (oldAbTest != abtest && reporter != null) {
            reporter.createEvent("alive_ab").send();
        }
    }


    /**
     * Refreshes google_aid on every call. It measures memory only once, because memoryKb stays
     * nonzero afterwards, and retries uuid only while it is empty.
     */
    @Override
    public ValueStore getCommonParams() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = loadUuid();
            params.put("uuid", uuid);
        }
        params.put("google_aid", loadGoogleAid());
        if (memoryKb == 0) {
            memoryKb = (int) (MemoryInfo.getMemorySize() / 1024);
            params.put("memory", memoryKb);
        }
        return this.params;
    }


    /**
     * Keeps one reporter per collector. Outside the main process it creates nothing and returns
     * null, so callers must handle null.
     */
    @Override
    public AliveReporter getAliveReporter() {
        if (ProcessUtil.isMainProcess(getContext())) {
            if (aliveReporter != null) {
                return aliveReporter;
            }
            aliveReporter = new AliveReporter(this);
            return aliveReporter;
        }
        return null;
    }

    public String loadGoogleAid() {
        return DeviceInfo.getGoogleAid(context);
    }

    /**
     * 获取用户流失设置的比例，-1为默认
     * 初始化将不为默认值
     */
    @Override
    public int getUserLoseRate() {
        // Any stored value outside 1 to 100, including the -1 default, is replaced by a random
        // value in 1 to 100 and committed. For example, nextInt returning 0 gives 1, and 99 gives
        // 100. A valid value then persists across runs.
        SharedPreferences preferences = getPreferences();
        int loseRate = getPreferences().getInt("user_lose_rate", -1);
        if (loseRate > 100 || loseRate <= 0) {
            Random random = new Random();
            loseRate = random.nextInt(100) + 1;
            preferences.edit().putInt("user_lose_rate", loseRate).commit();
        }
        return loseRate;
    }

    @Override
    public EventSender getEventSender() {
        // Created on the first call and reused afterwards.
        if (eventSender == null) {
            eventSender = new EventSender(this, null);
        }
        return eventSender;
    }


    @Override
    public EventCellDao getStorage() {
        return TaskManager.getInstance().getDatabase();
    }

    @Override
    public Bundle getMetaData() {
        return metaData;
    }

    @Override
    public ValueStore getParamsMap() {
        return params;
    }

    @Override
    public UploadScheduler getUploadTimer() {
        // Created on the first call and reused afterwards.
        if (uploadTimer != null) {
            return uploadTimer;
        }
        uploadTimer = new DefaultUploadScheduler(this);
        return uploadTimer;
    }

    @Override
    public String getAppKey() {
        // An empty key from AppKeyUtil is not cached, so the next call looks it up again.
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        appKey = AppKeyUtil.getAppKey(getContext());
        return appKey;
    }


    /**
     * Never returns false, because a missing permission throws a RuntimeException instead.
     */
    @Override
    public boolean checkInternetPermission() {
        boolean result = NetworkUtils.hasPermission(context, "android.permission.INTERNET");
        if (!result) {
            throw new RuntimeException("没有android.permission.INTERNET权限");
        }
        return result;
    }


    @Override
    public String getDbDataProcess() {
        // Returns null when there is no remote config or when the key is absent from it.
        if (remoteConfig != null) {
            return remoteConfig.optString("up_db_data_process", null);
        }
        return null;
    }

    @Override
    public boolean isAppTimerOpen() {
        // Defaults to true both when there is no remote config and when app_timer_open is absent.
        if (remoteConfig != null) {
            return remoteConfig.optBoolean("app_timer_open", true);
        }
        return true;
    }

}
