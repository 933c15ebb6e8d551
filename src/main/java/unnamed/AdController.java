/*
 * Static front end over the AdManager singleton that loads, filters and shows ads by numeric
 * position. Most load and show calls first fetch the position's AdModuleConfig and stop when it is
 * null or its ad switch is off. They then find or create a banner, dialog view or ad controller in
 * the activity container's store, keyed by view and position or by position alone, so repeated
 * calls reuse it. Helper methods copy config limits and cache times into an AdShowContext, collect
 * the AdStyles a source supports, and wrap filters into a chain. Layout resolvers turn configured
 * resource names into layout ids, with built-in defaults.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.example.mylibrary.R;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.PrivacyPrefs;
import com.snail.utilsdk.ResourceUtils;
import com.st.ad.adSdk.configure.AdModuleConfig;
import com.st.ad.adSdk.configure.AdSourceInfo;
import com.st.ad.adSdk.configure.AdSourceSupport;
import com.st.ad.adSdk.configure.AdTimeConfig;
import com.st.ad.adSdk.view.AdDialog;
import com.st.adsdk.AdStyle;

import java.util.ArrayList;
import java.util.Set;

/**
 * 广告控制类
 */
public class AdController {

    private static final String TAG = "ClientAdController";

    public static void init(Context context, Application application) {
        AdManager.getInstance().init(context, application);
    }

    public static void setDebugMode(boolean debugMode) {
        AdManager.getInstance().setDebugMode(debugMode);
    }

    /**
     * A position with no config returns false without starting a load.
     */
    public static boolean loadAd(int position) {
        AdModuleConfig config = getConfig(position);
        return config == null ? false : loadAd(config);
    }

    public static AdModuleConfig getConfig(int position) {
        return AdManager.getInstance().getConfig(position);
    }

    public static String getChannel() {
        return AdManager.getInstance().getChannel();
    }

    /**
     * Precondition: config is non-null. The result is read from isLoaded right after the load
     * request call, so it reports whether the position holds a loaded ad at that moment, not the
     * outcome of this request.
     */
    public static boolean loadAd(AdModuleConfig config ) {
        boolean isOn = config.isAdSwitchOn();
        boolean result = false;
        if (!isOn) {
            return result;
        }
        // The callback carries the config; the same type is used as the AdShowContext that
        // isAllowed passes into buildFilterChain.
        AdLoadCallback showContext = new AdLoadCallback(config);
        AdManager.getInstance().loadAdWithListener(config.position, config.moduleId, showContext);
        result = AdManager.getInstance().isLoaded(config.position);
        return result;
    }

    /**
     * 加载广告布局
     */
    public static int resolveDialogLayoutId(Context context, AdModuleConfig config) {
        // The 11 passed to getResourceId is kept as it stands in all four resolvers.
        int adLayoutId = 0;
        if (!TextUtils.isEmpty(config.adParentLayout)) {
            //代码动态生成id
            String layoutIdStr = config.adParentLayout;
            adLayoutId = ResourceUtils.getResourceId(context, layoutIdStr, 11);
         }
        // Both a blank name and a failed lookup leave the id at 0 or below, so either falls back
        // to the default. For example, an empty adParentLayout never reaches getResourceId and
        // yields R.layout.ad_dialog_layout.
        if (adLayoutId <= 0) {
            adLayoutId = R.layout.ad_dialog_layout;
        }
        return adLayoutId;
    }

    /**
     * Same lookup as resolveDialogLayoutId, but keyed on adLayout and with its own default layout.
     */
    public static int resolveAdLayoutId(Context context, AdModuleConfig config) {
        int adLayoutId = 0;
        if (!TextUtils.isEmpty(config.adLayout)) {
            //代码动态生成id
            String layoutIdStr = config.adLayout;
            adLayoutId = ResourceUtils.getResourceId(context, layoutIdStr, 11);
        }
        if (adLayoutId <= 0) {
            adLayoutId = R.layout.ad_layout;
        }
        return adLayoutId;
    }

    /**
     * Same lookup on adParentLayout as resolveDialogLayoutId; only the default layout differs.
     */
    public static int resolveParentLayoutId(Context context, AdModuleConfig config) {
        int adLayoutId = 0;
        if (!TextUtils.isEmpty(config.adParentLayout)) {
            //代码动态生成id
            String layoutIdStr = config.adParentLayout;
            adLayoutId = ResourceUtils.getResourceId(context, layoutIdStr, 11);
        }
        if (adLayoutId <= 0) {
            adLayoutId = R.layout.ad_parent_layout;
        }
        return adLayoutId;
    }

    /**
     * Resolves adLayout like resolveAdLayoutId, falling back to a different default layout.
     */
    public static int resolveDownloadAdLayoutId(Context context, AdModuleConfig adConfig) {
        int adLayoutId = 0;
        if (!TextUtils.isEmpty(adConfig.adLayout)) {
            //代码动态生成id
            String layoutIdStr = adConfig.adLayout;
            adLayoutId = ResourceUtils.getResourceId(context, layoutIdStr, 11);
        }
        if (adLayoutId <= 0) {
            adLayoutId = R.layout.ad_layout_download;
        }
        return adLayoutId;
    }

    /**
     * Precondition: config.adFilter and its four sub-configs are non-null. Counts are copied as
     * they are, while the interval and install time go through toMillis. The filters in
     * buildFilterChain are handed this params object, and its debug logs read these getters.
     */
    static void applyAdSettings(AdShowContext params, AdModuleConfig config) {

        params.setShowLimit(config.adFilter.showCount.count);
        params.setIntervalMillis(config.adFilter.intervalTime.toMillis());
        params.setTriggerLimit(config.adFilter.triggerCount.count);
        params.setInstallTime(config.adFilter.installTime.toMillis());

        params.setConfigureId(config.configureId);
        params.setUserTraceId(config.userTraceId);
        params.setModuleId(config.moduleId);
        params.setEnforceInvalid(config.isEnforeShowInvalid);
    }

    /**
     * For each source whose cache time is enabled, sets that time as the filter time of every
     * style id of the source's network. Sources are walked in list order, so when two sources
     * share a network the later one wins. For example, admob sources with enabled times of 30 and
     * then 10 minutes leave the admob styles at 10 minutes. A null or empty source list changes
     * nothing.
     */
    static void applyCacheTimes(AdModuleConfig config, AdShowContext params) {
        ArrayList<AdSourceInfo> sourceList = config.sources.getSources();
        if (sourceList != null && !sourceList.isEmpty()) {
            Integer[] targetStyles = new Integer[0];
            for (int i = 0; i < sourceList.size(); i++) {
                AdSourceInfo item = sourceList.get(i);
                AdTimeConfig cacheTime = item.cacheTime;
                // Sources with a disabled cache time are skipped entirely and never overwrite
                // times set by earlier sources.
                if (!cacheTime.isEnabled()) {
                    continue;
                }
                if (item.isFacebook()) {
                    targetStyles = AdStyleIds.facebookStyles;
                } else if (item.isAdmob()) {
                    targetStyles = AdStyleIds.admobStyles;
                } else if (item.isMopub()) {
                    targetStyles = AdStyleIds.mopubStyles;
                } else if (item.isUnity()) {
                    targetStyles = AdStyleIds.unityStyles;
                } else if (item.isUpltv()) {
                    targetStyles = AdStyleIds.upltvStyles;
                } else if (item.isApplovin()) {
                    targetStyles = AdStyleIds.applovinStyles;
                } else if (item.isMtg()) {
                    targetStyles = AdStyleIds.mtgStyles;
                } else if (item.isVungle()) {
                    targetStyles = AdStyleIds.vungleStyles;
                } else {
                    // A source of a network not matched above gets an empty array, so the inner
                    // loop sets nothing for it.
                    targetStyles = new Integer[0];
                }

                for (int j = 0; j < targetStyles.length; j++) {
                    params.setFilterTime(targetStyles[j], cacheTime.toMillis());
                }
            }
        }
    }

    /**
     * Returns null, not an empty set, when the source list is null or empty, so callers must check
     * for null.
     */
    static Set<AdStyle> collectStyles(AdModuleConfig config) {
        Set<AdStyle> styles = null;
        ArrayList<AdSourceInfo> sourceList = config.sources.getSources();
        if (sourceList != null && !sourceList.isEmpty()) {
            styles = new ArraySet<>();
            for (int i = 0; i < sourceList.size(); i++) {
                AdSourceInfo item = sourceList.get(i);
                // The cast holds because styles was just created as an ArraySet.
                addStylesForItem(item, item.sourceType, (ArraySet<AdStyle>) styles);
            }
        }
        return styles;
    }

    /**
     * Each network checks only the support flags it handles. Unity adds rewarded video or, failing
     * that, interstitial video, never both. Upltv adds only reward and Vungle only interstitial
     * video. Mtg adds native and interstitials. An unmatched network adds nothing. Since target is
     * a set, a style added twice is kept once.
     */
    public static void addStylesForItem(AdSourceInfo item, AdSourceSupport adSupport, ArraySet<AdStyle> target) {
        if (item.isFacebook()) {
            if (adSupport.isSupportBanner()) {
                AdStyleRegistry.addFbBanner(target);
            }
            if (adSupport.isSupportNativeBanner()) {
                AdStyleRegistry.addFbNativeBanner(target);
            }
            if (adSupport.isSupportNative()) {
                AdStyleRegistry.addFbNative(target);
            }
            if (adSupport.isSupportFull()) {
                AdStyleRegistry.addFbInterstitial(target);
            }
            if (adSupport.isSupportReward()) {
                AdStyleRegistry.addFbRewardsVideo(target);
            }
        } else if (item.isAdmob()) {
            if (adSupport.isSupportBanner()) {
                AdStyleRegistry.addAdmobBanner(target);
            }
            if (adSupport.isSupportNative()) {
                AdStyleRegistry.addAdmobNative(target);
            }
            if (adSupport.isSupportFull()) {
                AdStyleRegistry.addAdmobInterstitial(target);
            }
            if (adSupport.isSupportReward()) {
                AdStyleRegistry.addAdmobRewardsVideo(target);
            }
        } else if (item.isMopub()) {
            if (adSupport.isSupportBanner()) {
                AdStyleRegistry.addMopubBanner(target);
            }
            if (adSupport.isSupportNative()) {
                AdStyleRegistry.addMopubNative(target);
            }
            if (adSupport.isSupportReward()) {
                AdStyleRegistry.addMopubRewardsVideo(target);
            }
            if (adSupport.isSupportFull()) {
                AdStyleRegistry.addMopubInterstitial(target);
            }
        } else if (item.isUnity()) {
            if (adSupport.isSupportReward()) {
                AdStyleRegistry.addUnityRewardsVideo(target);
            } else if (adSupport.isSupportFull()) {
                AdStyleRegistry.addUnityInterstitialVideo(target);
            }
        } else if (item.isUpltv()) {
            if (adSupport.isSupportReward()) {
                AdStyleRegistry.addUpltvReward(target);
            }
        } else if (item.isApplovin()) {
            if (adSupport.isSupportBanner()) {
                AdStyleRegistry.addApplovinBanner(target);
            }
            if (adSupport.isSupportNative()) {
                AdStyleRegistry.addApplovinNative(target);
            }
            if (adSupport.isSupportFull()) {
                AdStyleRegistry.addApplovinInterstitial(target);
            }
            if (adSupport.isSupportReward()) {
                AdStyleRegistry.addApplovinRewardsVideo(target);
            }
        } else if (item.isMtg()) {
            if (adSupport.isSupportNative()) {
                AdStyleRegistry.addMtgNative(target);
            }
            if (adSupport.isSupportFull()) {
                AdStyleRegistry.addMtgInterstitials(target);
            }
        } else if (item.isVungle()) {
            if (adSupport.isSupportFull()) {
                AdStyleRegistry.addVungleInterstitialVideo(target);
            }
        }
    }

    /**
     * Builds a decorator chain starting from BaseFilter: each enabled condition wraps the filter
     * built so far. The install-time filter ends up innermost, then interval, show count and
     * trigger count, with PaidFilter outermost. A config with nothing enabled and with reward
     * infos yields a bare BaseFilter.
     */
    static AdFilter buildFilterChain(AdShowContext params, AdModuleConfig config) {
        AdFilter baseFilter;
        baseFilter = new BaseFilter();
        if (config.adFilter.installTime.isEnabled()) {
            baseFilter = new InstallTimeCondition(baseFilter, params, false);
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "创建安装过滤器-position：" + config.position + "--time=" + params.getInstallTime());
            }
        }
        if (config.adFilter.intervalTime.isEnabled()) {
            baseFilter = new IntervalFilter(baseFilter, params, false);
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "创建间隔过滤器-position：" + config.position + "--time=" + params.getIntervalMillis());
            }
        }
        if (config.adFilter.showCount.isCountValid()) {
            // The count filters take needReset from their own count config, while the time filters
            // above are given false.
            baseFilter = new ShowCountFilter(baseFilter, params, config.adFilter.showCount.needReset);
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "创建展示次数过滤器-position：" + config.position + "--cuount=" + params.getShowLimit());
            }
        }
        if (config.adFilter.triggerCount.isCountValid()) {
            baseFilter = new TriggerFilter(baseFilter, params, config.adFilter.triggerCount.needReset);
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "创建触发过滤器-position：" + config.position + "--cuount=" + params.getTriggerLimit());
            }
        }
        // PaidFilter is added only for configs without reward infos, the same case in which the
        // show methods use the interstitial controller.
        if (!config.hasRewardInfos()) {
            baseFilter = new PaidFilter(baseFilter);
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "创建付费过滤器-position：" + config.position + "--cuount=" + params.getTriggerLimit());
            }
        }
        return baseFilter;
    }

    /**
     * Precondition: containerView is non-null and its context maps to a container. Before anything
     * else, isEnforeShowInvalid is cleared on the config object returned by getConfig.
     */
    public static boolean showBannerAd(int position, ViewGroup containerView, int showCount) {
        AdModuleConfig config = getConfig(position);
        boolean success = false;
        if (config == null) {
            return success;
        }
        config.isEnforeShowInvalid = false;
        IActivityContainer container = ActivityContainerManager.getInstance().getContainer(containerView.getContext());
        String bannerKey = BannerAd.buildKey(containerView, position);
        ResourceEntry stored = container.getStore().getEntry(bannerKey);
        // An existing BannerAd for this view and position is rebound to the position's current
        // AdWrapper. A missing entry, or one of another type under the same key, leads to a new
        // banner being created and saved.
        if (stored != null && stored instanceof BannerAd) {
            BannerAd banner = (BannerAd) stored;
            banner.bind(AdManager.getInstance().getAdWrapper(position));
        } else {
            stored = BannerAd.create(config, containerView, showCount);
            container.getStore().saveEntry(stored);
        }
        return success;
    }

    /**
     * Acts only when the view's context is a ContextWrapper whose base context is itself an
     * Activity, so a view whose context wraps an activity one level deep qualifies. Any other
     * context leaves the method without loading.
     */
    public static boolean showBannerWithActivity(int adPosition, ViewGroup parent, int showCount) {
        AdModuleConfig adConfig = getConfig(adPosition);
        if (adConfig == null) {
            return false;
        }
        Context context = parent.getContext();
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                IActivityContainer container = ActivityContainerManager.getInstance().getContainer(baseContext);
                String bannerKey = BannerAd.buildKey(parent, adPosition);
                ResourceEntry ad = container.getStore().getEntry(bannerKey);
                // Both branches request a load. Only the second creates an AdDialogView bound to
                // the store and saves it, so a dialog view already stored under this key is kept
                // and not rebuilt.
                if (ad != null && ad instanceof AdDialogView) {
                    loadAd(adConfig.position);
                } else {
                    loadAd(adConfig.position);
                    ad = AdDialogView.create(adConfig, parent, container.getStore(), showCount);
                    container.getStore().saveEntry(ad);
                }
            }
        }
        return false;
    }

    /**
     * Refreshes a banner stored earlier under this view and position. With no config, no stored
     * entry, or an entry that is not a BannerAd, nothing happens.
     */
    public static void refreshBanner(int position, ViewGroup target) {
        AdModuleConfig config = getConfig(position);
        if (config == null) {
            return;
        }
        Context context = target.getContext();
        IActivityContainer container = ActivityContainerManager.getInstance().getContainer(context);
        String bannerKey = BannerAd.buildKey(target, position);

        ResourceEntry result = container.getStore().getEntry(bannerKey);
        if (result != null && result instanceof BannerAd) {
            BannerAd banner = (BannerAd) result;
            banner.refresh();
        }
    }

    /**
     * Java overload resolution picks this overload whenever the argument's static type is
     * FragmentActivity. With no AdWrapper for the position it returns false; config may be null
     * and is passed on as it is.
     */
    public static boolean showAd(int position, FragmentActivity target) {
        boolean showResult = false;
        AdWrapper dialog = AdManager.getInstance().getAdWrapper(position);
        AdModuleConfig config = getConfig(position);
        if (dialog != null) {
            showResult = showCustomDialog(dialog, target, config);
        }
        return showResult;
    }

    public static boolean showCustomDialog(AdWrapper dialog, Context activity, AdModuleConfig config) {
        // Wrappers that are dialog ads show themselves and report their own result. Any other
        // wrapper is placed in a new AdDialog with the config, and true is returned once show has
        // been called.
        if (dialog.isDialogAd()) {
            return dialog.show();
        }
        AdDialog adDialog = new AdDialog(activity);
        adDialog.setupAd(dialog, config);
        adDialog.show();
        return true;
    }

    /**
     * Taken for arguments typed as Activity. A null config returns false without reading the
     * channel.
     */
    public static boolean showAd(int position, Activity activity) {
        AdModuleConfig config = getConfig(position);
        String channel = getChannel();
        return config != null ? showAdByConfig(config, activity, channel) : false;
    }

    /**
     * Precondition: config is non-null. Controllers are kept in the activity's container, keyed by
     * position, so repeated calls reuse them. With reward infos set, this only creates or
     * reuses the rewarded controller and returns whether it has a cached ad; nothing is shown.
     */
    public static boolean showAdByConfig(AdModuleConfig config, Activity activity, String channel) {
        boolean result = false;
        // A switched-off config or a null activity returns false before any container lookup.
        if (!config.isAdSwitchOn() || activity == null) {
            return result;
        }
        IActivityContainer container = ActivityContainerManager.getInstance().getContainer(activity);
        if (container == null) {
            return result;
        }
        if (config.hasRewardInfos()) {
            LogUtils.i(TAG, "json有设置展示顺序");
            String rewardKey = RewardedAdController.buildKey(config.position);
            ResourceEntry entry =  container.getStore().getEntry(rewardKey);
            // A stored rewarded controller is only asked whether it has a cached ad, so nothing is
            // shown on this path.
            if (entry != null && entry instanceof RewardedAdController) {
                RewardedAdController controller = (RewardedAdController) entry;
                result = controller.hasCachedAd();
            } else {
                RewardedAdController controller = RewardedAdController.create(config, activity, channel);
                container.getStore().saveEntry(controller);
                result = controller.hasCachedAd();
            }
        } else {
            LogUtils.i(TAG, "json无设置展示顺序");
            String interstitialKey = InterstitialAdController.buildKey(config.position);
            ResourceEntry ad = container.getStore().getEntry(interstitialKey);
            // Existing and new interstitial controllers are both shown with this config, so the
            // result is whatever that show call reports.
            if (ad != null && ad instanceof InterstitialAdController) {
                InterstitialAdController controller = (InterstitialAdController) ad;
                result = controller.showAd(config);
            } else {
                InterstitialAdController controller = InterstitialAdController.create(config, activity, channel);
                container.getStore().saveEntry(controller);
                result = controller.showAd(config);
            }
        }
       return result;
    }

    public static boolean showAdWithListener(int position, Activity activity, boolean preload, AdListener listener) {
        // Passes a null reward listener.
        return showAdWithListeners(position, activity, preload, listener, null);
    }

    /**
     * Null activity, missing container, missing config or a switched-off config all return false.
     * On each call the listeners are set on the stored or new controller before show is called, so
     * they are in place for callbacks the show triggers. The preload flag is passed only on the
     * rewarded path; the interstitial path does not use it.
     */
    public static boolean showAdWithListeners(int position, Activity activity, boolean preload, AdListener listener, RewardListener rewardListener) {
        boolean result = false;
        if (activity == null) {
            return result;
        }
        IActivityContainer container = ActivityContainerManager.getInstance().getContainer(activity);
        if (container == null) {
            return result;
        }
        AdModuleConfig config = getConfig(position);
        if (config != null && config.isAdSwitchOn()) {
            String channel = getChannel();
            if (config.hasRewardInfos()) {
                LogUtils.i(TAG, "json有设置展示顺序");
                String rewardKey = RewardedAdController.buildKey(position);
                ResourceEntry ad = container.getStore().getEntry(rewardKey);
                if (ad != null && ad instanceof  RewardedAdController) {
                    RewardedAdController controller = (RewardedAdController) ad;
                    controller.setAdListener(listener);
                    controller.setRewardListener(rewardListener);
                    result = controller.showRewardedAd(preload);
                } else {
                    RewardedAdController controller = RewardedAdController.create(config, activity, channel);
                    container.getStore().saveEntry(controller);
                    controller.setAdListener(listener);
                    controller.setRewardListener(rewardListener);
                    result = controller.showRewardedAd(preload);
                }
            } else {
                LogUtils.i(TAG, "json无设置展示顺序");
                String interstitialKey = InterstitialAdController.buildKey(position);
                ResourceEntry stored =  container.getStore().getEntry(interstitialKey);
               if (stored != null && stored instanceof InterstitialAdController) {
                   InterstitialAdController controller = (InterstitialAdController) stored;
                   controller.setAdListener(listener);
                   controller.setRewardListener(rewardListener);
                   result = controller.showAd();
               } else {
                   InterstitialAdController controller = InterstitialAdController.create(config, activity, channel);
                   container.getStore().saveEntry(controller);
                   controller.setAdListener(listener);
                   controller.setRewardListener(rewardListener);
                   result = controller.showAd();
               }
            }
        }
        return result;
    }

    /**
     * Same lookup as showAdWithListeners, but only the ad listener is set. On the rewarded path it
     * only reports isCurrentCached and ignores showCount. On the interstitial path the controller
     * is shown with showCount.
     */
    public static boolean showAdAtPosition(int position, int showCount, Activity activity, AdListener listener) {
        boolean result = false;
        if (activity == null) {
            return result;
        }
        IActivityContainer container = ActivityContainerManager.getInstance().getContainer(activity);
        if (container == null) {
            return result;
        }
        AdModuleConfig config = getConfig(position);
        if (config != null && config.isAdSwitchOn()) {
            String channel = getChannel();
            if (config.hasRewardInfos()) {
                LogUtils.i(TAG, "json有设置展示顺序");
                String rewardKey = RewardedAdController.buildKey(position);
                ResourceEntry ad = container.getStore().getEntry(rewardKey);
                if (ad != null && ad instanceof RewardedAdController) {
                    RewardedAdController controller = (RewardedAdController) ad;
                    controller.setAdListener(listener);
                    result = controller.isCurrentCached();
                } else {
                    RewardedAdController controller = RewardedAdController.create(config, activity, channel);
                    container.getStore().saveEntry(controller);
                    controller.setAdListener(listener);
                    result = controller.isCurrentCached();
                }
            } else {
                LogUtils.i(TAG, "json无设置展示顺序");
                String interstitialKey = InterstitialAdController.buildKey(position);
                ResourceEntry stored = container.getStore().getEntry(interstitialKey);
                if (stored != null && stored instanceof InterstitialAdController) {
                    InterstitialAdController controller = (InterstitialAdController) stored;
                    controller.setAdListener(listener);
                    result = controller.showAd(showCount);
                } else {
                    InterstitialAdController controller = InterstitialAdController.create(config, activity, channel);
                    container.getStore().saveEntry(controller);
                    controller.setAdListener(listener);
                    result = controller.showAd(showCount);
                }
            }
        }
        return result;
    }

    /**
     * The consent is written to local prefs first, so it is stored even when MoPub's manager is
     * null. It is then mirrored to MoPub by granting or revoking.
     */
    public static void setPersonalDataConsent(Context context, boolean consent) {
        PrivacyPrefs.setConsent(context, consent);
        PersonalInfoManager mgr = MoPub.getPersonalInformationManager();
        if (mgr != null) {
            if (consent) {
                mgr.grantConsent();
            } else {
                mgr.revokeConsent();
            }
        }
    }

    /**
     * Returns a boxed Boolean that is null when MoPub's manager is null, so callers must not unbox
     * it without checking.
     */
    public static Boolean isGdprApplies() {
        PersonalInfoManager mgr = MoPub.getPersonalInformationManager();
        return mgr != null ? mgr.gdprApplies() : null;
    }

    public static void addListener(int position, AdSlotCallback callback) {
        AdManager.getInstance().addListener(position, callback);
    }

    public static void removeListener(int position, AdSlotCallback callback) {
        AdManager.getInstance().removeListener(position, callback);
    }

    public static void setTestMode(boolean testMode) {
        AdManager.getInstance().setTestMode(testMode);
    }

    /**
     * Enabling also triggers a reload at once; disabling only clears the flag.
     */
    public static void setPreloadEnabled(boolean enable) {
        AdManager.setPreloadEnabled(enable);
        if (enable) {
            AdManager.getInstance().reload();
        }
    }

    /**
     * Created eagerly when the class is initialised. It holds no fields, so all state lives in
     * AdManager and the activity containers.
     */
    private static final AdController INSTANCE = new AdController();

    /** The same statics for callers that hold an instance. */
    public static AdController getInstance() {
        return INSTANCE;
    }

    /** Shows the position's ad (or prepares it) in the resumed activity. */
    public boolean show(int position) {
        // The current activity is typed Activity, so the Activity overload of showAd runs. A null
        // activity returns false without calling it.
        Activity activity = ActivityContainerManager.getInstance().getCurrentActivity();
        return activity != null && showAd(position, activity);
    }

    /**
     * Unlike show(int), the current activity is passed on even when it is null, and the config and
     * switch checks are left to AdManager.
     */
    public boolean show(int position, AdListener listener) {
        Activity activity = ActivityContainerManager.getInstance().getCurrentActivity();
        return AdManager.getInstance().showAd(position, activity, listener);
    }

    public boolean attach(int position, ViewGroup container) {
        // Attaches with a show count of 0.
        return showBannerAd(position, container, 0);
    }

    public void reattach(int position, ViewGroup container) {
        refreshBanner(position, container);
    }

    /** Whether the position has a loaded ad its filters let show now. */
    public boolean canShow(int position, Activity activity) {
        AdModuleConfig config = getConfig(position);
        // Conditions are checked in order and stop at the first false one, so the filter chain is
        // built only for a loaded ad whose config is present and switched on.
        return config != null && config.isAdSwitchOn() && activity != null
                && AdManager.getInstance().isLoaded(position) && isAllowed(config);
    }

    /** Runs the position's frequency filters. */
    static boolean isAllowed(AdModuleConfig config) {
        // A new callback is built on every call, and the chain is evaluated against it.
        AdLoadCallback params = new AdLoadCallback(config);
        return buildFilterChain(params, config).isAllowed();
    }
}
