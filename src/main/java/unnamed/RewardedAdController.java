/*
 * Controls rewarded video ads over an ordered list of positions taken from the module's reward
 * configuration. Showing tries the positions in list order and uses the first one with a loaded
 * ad. If none is loaded, it shows a loading dialog, requests position 0, and polls once a second
 * in RetryTask. After the retry limit it dispatches a forced reward. The currentConfig field
 * guards requests: while it is set, no new request starts. The load callbacks clear it, and a
 * failure moves the request on to later positions. initAds registers this controller as the
 * listener for every position; releaseAds unregisters it and destroys the ads.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.util.ArraySet;
import android.widget.Toast;

import com.example.mylibrary.R;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.snail.utilsdk.LogUtil;
import com.snail.utilsdk.NetworkUtil;
import com.st.ad.adSdk.configure.AdModuleConfig;
import com.st.ad.adSdk.configure.AdPositionInfo;
import com.st.ad.adSdk.configure.AdSourceInfo;
import com.st.ad.adSdk.configure.AdTimeConfig;
import com.st.ad.adSdk.view.LoadingDialog;
import com.st.adsdk.AdStyle;

import java.util.ArrayList;
import java.util.Set;

/**
 * 激励视频广告控制器
 */
public class RewardedAdController extends BaseAdController implements AdSlotCallback {

    private static final String TAG = "ClientAdController";

    public static RewardedAdController create(AdModuleConfig config, Activity activity, String appKey) {
        return new RewardedAdController(config, activity, appKey);
    }


    /**
     * The reward section of this config supplies the position list, the retry limit and the dialog
     * cancel flag.
     */
    AdModuleConfig config;
    Activity activity;
    RewardListener rewardListener;

    private Handler handler;

    // 最大重试次数
    private int maxRetry;
    // 当前重试次数
    private int retryCount;
    /**
     * Passed to the loading dialog's setDismissable.
     */
    private boolean loadingCancelable;

    private String appId;

    // 加载广告的对话框
    private LoadingDialog loadingDialog;
    /**
     * List order is priority order. Index 0 is the current position because currentIndex always
     * returns 0.
     */
    private ArrayList<AdPositionInfo> adList;
    private Runnable retryRunnable;
    private AdListener adListener;

    /**
     * Reset by each showRewardedAd call and set by dispatchReward. onAdDismissed reads it to
     * decide whether to clear the cache.
     */
    private boolean rewarded;
    /**
     * Non-null while a request is in flight. requestAd returns true without loading until
     * onAdLoaded or onAdLoadFailed clears it.
     */
    private AdPositionInfo currentConfig;

    private RewardedAdController(AdModuleConfig config, Activity activity, String appKey) {
        this.config = config;
        this.adList = this.config.reward.selectedInfos;
        this.maxRetry = this.config.reward.tryTime;
        this.loadingCancelable = this.config.reward.loadingCancelable;


        this.appId = appKey;
        this.activity = activity;

        this.retryRunnable = new RetryTask();
        // The no-argument Handler binds to the constructing thread's Looper, so RetryTask runs on
        // that thread.
        this.handler = new Handler();
    }


    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }


    /**
     * 是否有广告缓存，没有缓存时请求当前广告
     */

    public boolean hasCachedAd() {
        // Returns true when any position has a loaded ad. Otherwise it starts loading position 0
        // and returns whether that load, or an earlier one, is in progress; so true does not
        // always mean an ad is ready.
        return hasCachedAdFrom(0) || requestAd(currentConfig());
    }


    /**
     * 从指定位置起是否有已加载的广告缓存
     *
     * @param index 广告位置索引
     */
    private boolean hasCachedAdFrom(int index) {
        // Recurses through the list. For example, with three positions where only position 1 is
        // loaded, a call with 0 checks 0, then 1, and returns true.
        if (isIndexValid(index)) {
            int adId = getAdId(index);
            AdWrapper wrapper = AdManager.getInstance().getAdWrapper(adId);
            if (wrapper != null && wrapper.isLoaded()) {
                logAdEvent("有缓存,无须请求", getConfig(index));
                return true;
            } else {
                return hasCachedAdFrom(index + 1);
            }
        } else {
            return false;
        }
    }


    // 请求广告
    private boolean requestAd(AdPositionInfo config) {
        // 判断当前广告是否正在加载
        if (currentConfig != null) {
            logAdEvent("正在请求,无须请求", currentConfig);
            return true;
        }

        // Marked before the load call so that overlapping calls are refused.
        currentConfig = config;

        AdManager.getInstance().loadAdWithListener(
                config.position, this.config.moduleId, new AdLoadCallback(this, config));


        // Reports the manager's loading state for this position, not whether an ad is ready.
        return AdManager.getInstance().isLoading(config.position);
    }


    /**
     * 构建过滤链
     *
     * @param context 广告展示上下文
     * @param config  模块配置
     * @return 过滤链
     */
    static AdFilter buildFilterChain(AdShowContext context, AdModuleConfig config) {
        // Each enabled filter wraps the previous one. The last one created is the outermost: base,
        // interval, show count, trigger, paid, then common interval. The position is set on that
        // outermost filter.
        AdFilter filter = new BaseFilter();
        //  间隔时间过滤器
        if (config.adFilter.intervalTime.isEnabled()) {
            filter = new IntervalFilter(filter, context, false);
            if (LogUtil.isEnabled()) {
                LogUtil.d(TAG, "创建间隔过滤器-position：" + config.position + "--time="
                        + context.getIntervalMillis());
            }
        }

        if (config.adFilter.showCount.isCountValid()) {
            filter = new ShowCountFilter(filter, context,
                    config.adFilter.showCount.needReset);
            if (LogUtil.isEnabled()) {
                LogUtil.d(TAG, "创建展示次数过滤器-position：" + config.position + "--cuount="
                        + context.getShowLimit());
            }
        }

        if (config.adFilter.triggerCount.isCountValid()) {
            filter = new TriggerFilter(filter, context,
                    config.adFilter.triggerCount.needReset);
            if (LogUtil.isEnabled()) {
                LogUtil.d(TAG, "创建触发过滤器-position：" + config.position + "--cuount="
                        + context.getTriggerLimit());
            }
        }
        if (config.hasRewardInfos()) {
            filter = new PaidFilter(filter);
            if (LogUtil.isEnabled()) {
                LogUtil.d(TAG, "创建付费过滤器-position：" + config.position + "--cuount="
                        + context.getTriggerLimit());
            }
        }

        if (config.reward.isAvoid) {
            filter = new CommonIntervalFilter(filter, context, false);
            if (LogUtil.isEnabled()) {
                LogUtil.d(TAG, "创建激励视频公共间隔时间展示过滤器-position：" + config.position);
            }

        }
        filter.setPosition(config.position);
        return filter;
    }


    /**
     * Copies the configured limits into the context that the filters read through getShowLimit,
     * getTriggerLimit and getIntervalMillis.
     */
    void applyConfig(AdShowContext context, AdModuleConfig config) {
        context.setFilterEnabled(true);
        context.setShowLimit(config.adFilter.showCount.count);
        context.setTriggerLimit(config.adFilter.triggerCount.count);
        context.setIntervalMillis(config.adFilter.intervalTime.toMillis());
        context.setConfigureId(config.configureId);
        context.setUserTraceId(config.userTraceId);
        context.setServerId(config.serverId);
    }

    private boolean canRequest(AdPositionInfo config) {
        // True only when isShow2Load is set and both this position and the first position in the
        // list are Facebook sources.
        return this.config.isShow2Load && config.source.isFacebook() && adList.get(0).source.isFacebook();
    }

    private AdPositionInfo currentConfig() {
        return adList.get(currentIndex());
    }

    private int currentIndex() {
        return 0;
    }

    // 广告类型
    static void applyCacheTime(AdPositionInfo position, AdShowContext context) {
        AdSourceInfo sourceInfo = position.source;
        AdTimeConfig cacheTime = sourceInfo.cacheTime;
        if (cacheTime.isEnabled()) {
            if (sourceInfo.isFacebook()) {
                context.setFilterTime(AdStyle.fb_rewards_vedio.id, cacheTime.toMillis());
            } else if (sourceInfo.isAdmob()) {
                context.setFilterTime(AdStyle.admob_rewards_vedio.id, cacheTime.toMillis());
            } else if (sourceInfo.isMopub()) {
                context.setFilterTime(AdStyle.mopub_rewards_vedio.id, cacheTime.toMillis());
            } else if (sourceInfo.isUnity()) {
                context.setFilterTime(AdStyle.unity_rewards_vedio.id, cacheTime.toMillis());
            } else if (sourceInfo.isUpltv()) {
                context.setFilterTime(AdStyle.upltv_rewards_vedio.id, cacheTime.toMillis());
            } else if (sourceInfo.isApplovin()) {
                context.setFilterTime(AdStyle.applovin_rewards_vedio.id, cacheTime.toMillis());
            }
        }
    }

    static Set<AdStyle> collectAdStyles(AdPositionInfo position) {
        ArraySet<AdStyle> styles = new ArraySet<>();
        AdSourceInfo item = position.source;
        AdController.addStylesForItem(item, item.sourceType, styles);
        return styles;
    }

    // 展示
    public boolean showRewardedAd(boolean preload) {
        rewarded = false;
        // Starts at 1 so RetryTask makes about maxRetry polls. With maxRetry 3, polls at 1 s and 2
        // s raise the count to 3, and the poll at 3 s dispatches the forced reward; any limit of 1
        // or less forces the reward at the first poll.
        retryCount = 1;
        // The frequency filters decide first whether this slot may show at all.
        if (!buildFilterChain(new AdLoadCallback(this, currentConfig()), config).isAllowed()) {
            return false;
        }
        boolean success = showFromIndex(currentIndex(), preload);
        if (!success) {
            logAdEvent("无激励视频缓存，加载激励视频", currentConfig());

            if (NetworkUtil.isNetworkAvailable(activity)) {
                // The dialog must be shown before retries are scheduled, because RetryTask acts
                // only while the dialog is showing.
                showLoadingDialog();
                scheduleRetry();
                requestAd(currentConfig());
            } else {
                // Without a network, no dialog, retry or request starts, and the method returns
                // false.
                Toast.makeText(activity, R.string.ad_no_network, Toast.LENGTH_LONG).show();
            }
        }
        return success;
    }


    /**
     * The cancel option is enabled only when a reward listener exists. If the activity is
     * finishing, no new dialog is made, so RetryTask finds the dialog either null or an earlier
     * one.
     */
    private void showLoadingDialog() {
        if (!activity.isFinishing()) {
            boolean cancelEnabled = false;
            if (rewardListener != null) {
                cancelEnabled = true;
                rewardListener.onShowLoading();
            }

            loadingDialog = new LoadingDialog(activity, cancelEnabled);
            loadingDialog.setDismissable(loadingCancelable);
            loadingDialog.setOnDismissListener(new DialogDismissListener(this));
            loadingDialog.show();
        }
    }

    private void scheduleRetry() {
        handler.removeCallbacks(retryRunnable);
        handler.postDelayed(retryRunnable, 1000);
    }

    void stopRetry() {
        handler.removeCallbacks(retryRunnable);
    }

    private void dismissLoadingDialog() {
        // The only callers are in RetryTask, which has already checked that the dialog is non-null
        // and showing.
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    // 检查当前广告是否有缓存
    public boolean isCurrentCached() {
        return hasCachedAdFrom(currentIndex());
    }


    /**
     * 展示广告
     *
     * @param index   广告位置
     * @param preload 预加载
     * @return 是否展示成功
     */
    private boolean showFromIndex(int index, boolean preload) {

        if (isIndexValid(index)) {
            boolean success = false;
            AdPositionInfo config = getConfig(index);
            int adId = getAdId(index);
            AdWrapper wrapper = AdManager.getInstance().getAdWrapper(adId);
            if (wrapper != null && wrapper.isLoaded()) {
                logAdEvent("有激励视频缓存", config);
                // An ad that is already showing counts as success without being shown again.
                success = wrapper.isShowing() || wrapper.show();
            }
            if (success) {
                if (preload) {
                    int nextIndex = index;
                    // After a successful show, index is reused as the position to preload: 1 after
                    // showing position 0, otherwise 0. nextIndex is the position just after the
                    // one shown.
                    index = (index == 0) ? 1 : 0;
                    nextIndex = nextIndex + 1;
                    if (isIndexValid(nextIndex)) {
                        // 下一个广告位已有缓存时不进行预加载
                        int nextAdId = getAdId(nextIndex);
                        AdWrapper nextWrapper = AdManager.getInstance().getAdWrapper(nextAdId);
                        // Example: after showing position 0 with two positions, a loaded position
                        // 1 means nothing is requested; otherwise position 1 is requested. After
                        // showing position 1 of two, nextIndex 2 is out of range, so position 0 is
                        // requested.
                        if (nextWrapper != null && nextWrapper.isLoaded()) {
                            logAdEvent("第二个激励视频缓存", getConfig(nextIndex));
                        } else {
                            if (isIndexValid(index)) {
                                logAdEvent("预加载激励视频缓存", getConfig(index));
                                requestAd(getConfig(index));
                            }
                        }
                    } else {
                        // 预加载
                        if (isIndexValid(index)) {
                            requestAd(getConfig(index));
                        }
                    }
                }
                return true;
            }
            // Tries the next position in the list; past the end of the list the result is false.
            return showFromIndex(index + 1, preload);
        }
        return false;
    }

    private void logAdEvent(String log, AdPositionInfo config) {
        // The message is only built when logging is enabled. A source that matches none of the
        // checks is logged without a suffix.
        if (LogUtil.isEnabled()) {

            AdSourceInfo item = config.source;
            if (item.isFacebook()) {
                log += "---fb广告";
            } else if (item.isAdmob()) {
                log += "---admob广告";
            } else if (item.isMopub()) {
                log += "---mopub广告";
            } else if (item.isUnity()) {
                log += "---unity广告";
            } else if (item.isUpltv()) {
                log += "---upltv广告";
            } else if (item.isApplovin()) {
                log += "---applovin广告";
            }

            LogUtil.d(TAG, log);
        }
    }


    /**
     * 预加载广告
     */

    private void preloadFrom(int index) {
        // Requests position 0 only when no position from index onward has a loaded ad; any loaded
        // ad stops the scan.
        if (!isIndexValid(index)) {
            logAdEvent("没有激励视频缓存，预加载", currentConfig());
            requestAd(currentConfig());
        } else {
            int adId = getAdId(index);
            AdWrapper wrapper = AdManager.getInstance().getAdWrapper(adId);
            if (wrapper != null && wrapper.isLoaded()) {
                logAdEvent("存在激励视频缓存", getConfig(index));
            } else {
                preloadFrom(index + 1);
            }
        }
    }


    @Override
    public void onAdLoadFailed(int id, String error, AdShowContext context) {
        // The guard is cleared first so that the requestAd inside onFailedLoadNext can proceed.
        currentConfig = null;
        onFailedLoadNext(context.getAdId());
    }

    @Override
    public void onAdLoaded(int id, AdWrapper wrapper, boolean preload, AdShowContext context) {
        currentConfig = null;
        // An id that is not found maps to index 0, so the log names the first position.
        logAdEvent("加载成功", getConfig(indexOfAdId(context.getAdId())));
    }

    // 加载失败后请求其他广告
    private void onFailedLoadNext(int adId) {
        // Moves only forward. Example: when position 0 fails and the manager already holds a
        // wrapper for position 1, loaded or not, position 2 is requested if it exists. Otherwise
        // position 1 is requested. A failure at the last position requests nothing.
        int failedIndex = indexOfAdId(adId);
        logAdEvent("激励视频加载失败", getConfig(failedIndex));
        int index = failedIndex + 1;
        if (isIndexValid(index)) {
            int nextAdId = getAdId(index);
            AdWrapper wrapper = AdManager.getInstance().getAdWrapper(nextAdId);
            if (wrapper != null) {
                // there is a cached ad of the next position
                // try next ad without cache
                index++;
                if (isIndexValid(index)) {
                    logAdEvent("尝试下一个", getConfig(index));
                    requestAd(getConfig(index));
                }
            } else {
                // there is no cache of the next position
                // try to load an ad for the next position
                logAdEvent("尝试下一个", getConfig(index));
                requestAd(getConfig(index));
            }
        }
    }


    // 索引是否在广告列表范围内
    private boolean isIndexValid(int index) {
        // Checks only the upper bound; every caller here passes 0 or higher.
        return index < adList.size();
    }

    private AdPositionInfo getConfig(int index) {
        return adList.get(index);
    }


    /**
     * Returns the first matching index, or 0 when no position matches.
     */
    private int indexOfAdId(int positionId) {
        int index = 0;
        for (int i = 0; i < adList.size(); i++) {
            AdPositionInfo config = adList.get(i);
            if (config.position == positionId) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int getAdId(int index) {
        return getConfig(index).position;
    }


    // 广告展示消失
    @Override
    public void onAdDismissed(AdShowContext context, AdWrapper wrapper) {
        // Clears the cache only for a rewardable ad after a reward was dispatched in this show
        // cycle.
        if (wrapper.isRewardable() && rewarded) {
            // 广告消失时是否已经奖励
            AdManager.getInstance().clearCache();
        }
    }


    @Override
    public void onAdShowed(AdWrapper wrapper) {
        if (config.isShow2Load) {
            // When isShow2Load is set, position 0 is reloaded after a show unless some position
            // still holds a loaded ad.
            preloadFrom(currentIndex());
        }
        if (adListener != null) {
            adListener.onAdShown();
        }
    }

    @Override
    public void onRewarded(RewardInfo rewardInfo) {
        if (LogUtil.isEnabled()) {
            LogUtil.d(TAG, "onRewarded==" + rewardInfo.toString());
        }
        dispatchReward(rewardInfo, false);
    }

    private void dispatchReward(RewardInfo info, boolean forced) {
        // The flag is set even when no listener exists or the info is invalid. forced is true only
        // for the timeout reward from RetryTask.
        rewarded = true;
        if (adListener != null && info.isValid()) {
            adListener.onAdReward(info, forced);
        }
    }


    @Override
    public void initAds() {
        initMoPubSdk();
        for (AdPositionInfo item : adList) {
            AdManager.getInstance().addListener(item.position, this);
        }
    }


    private void initMoPubSdk() {
        // The app key given to create is used as the identifier for the MoPub configuration.
        SdkConfiguration configuration = new SdkConfiguration.Builder(appId).build();
        MoPub.initializeSdk(activity, configuration, null);
    }


    @Override
    public void onPause() {

    }

    @Override
    public void releaseAds() {
        // 移除监听者
        for (AdPositionInfo position : adList) {
            AdManager.getInstance().removeListener(position.position, this);
            AdManager.getInstance().destroyAd(position.position);
        }
        MoPub.onDestroy(activity);
        // Removes every pending callback on this handler, including a scheduled retry.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getAdKey() {
        return buildKey(config.position);
    }


    /**
     * For example, position 5 gives "reward-5".
     */
    public static String buildKey(int position) {
        return "reward" + "-" + position;
    }

    /**
     * Polls for a loaded ad while the loading dialog is up. Each run either shows the ad and
     * closes the dialog, forces a reward at the retry limit, or schedules itself again one second
     * later.
     */
    private class RetryTask implements Runnable {

        @Override
        public void run() {
            // If the dialog was dismissed or never created, polling stops quietly without any
            // reward.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                boolean show = showFromIndex(currentIndex(), false);
                if (show) {
                    dismissLoadingDialog();
                } else {
                    if (retryCount >= maxRetry) {
                        // 隐藏并回调奖励事件
                        RewardInfo rewardInfo = new RewardInfo();
                        dispatchReward(rewardInfo, true);
                        dismissLoadingDialog();
                    } else {
                        retryCount++;
                        scheduleRetry();
                    }
                }
            }
        }
    }
}
