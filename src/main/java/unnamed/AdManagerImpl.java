/*
 * Ad manager singleton. init reads assets/ad_config.json into the position configuration and the
 * per-module unit lists, then preloads positions. A load builds a PositionLoader over the module's
 * units that match the show context's styles. While the load runs, the position sits in loaders;
 * on success it moves to loaded with its load time. PositionLoader reports back through onLoaded,
 * onLoadFailed, onAdShowed, onAdClicked, onAdClosed and onRewarded. These update the maps and pass
 * the event to the position's listeners. The ads-hidden switch blocks loading and showing and
 * destroys loaded ads.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.example.mylibrary.R;
import com.snail.utilsdk.LogUtils;
import com.st.ad.adSdk.configure.AdConfigManager;
import com.st.ad.adSdk.configure.AdModuleConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's ad manager: owns the ad configuration (assets/ad_config.json with its A/B overlay),
 * the ad units of each module, the loaded ad of each position, the position listeners, consent
 * and the ads-hidden switch of the remove-ads purchase.
 */
public class AdManagerImpl implements AdManager {
    private static final String TAG = "AdManager";
    private static final AdManagerImpl INSTANCE = new AdManagerImpl();

    /**
     * Static, so it gates reload for the whole process; when false, no position is preloaded by
     * reload.
     */
    static boolean preloadEnabled = true;

    private Context context;
    private Application application;
    private AdConfigManager configManager;
    private ProductInfo productInfo;
    private NetworkMonitor networkMonitor;
    /**
     * Module id to its ad units, in the order the configuration lists them; filled only by
     * parseModules.
     */
    private final Map<Integer, List<AdConfig>> modules = new HashMap<>();
    /**
     * Positions with a load in flight. An entry here makes loadAdWithListener ignore further
     * requests for that position.
     */
    private final Map<Integer, PositionLoader> loaders = new HashMap<>();
    /**
     * Positions whose loader finished with an ad ready. Entries are removed when the ad is shown,
     * closed, expired, destroyed or cleared.
     */
    private final Map<Integer, PositionLoader> loaded = new HashMap<>();
    /**
     * When each position last finished loading. It is read by the cache-time check in getAdWrapper
     * and is overwritten on the next load, never removed.
     */
    private final Map<Integer, Long> loadTimes = new HashMap<>();
    /**
     * Any number of slot callbacks per position, with duplicates refused by addListener.
     */
    private final Map<Integer, List<AdSlotCallback>> listeners = new HashMap<>();
    /**
     * At most one listener per position, set by a show with a listener. It takes the place of
     * adListener when that position's ad closes.
     */
    private final Map<Integer, AdListener> slotListeners = new HashMap<>();
    private AdListener adListener;
    private boolean adsHidden;
    private boolean debugMode;

    public static AdManagerImpl getInstance() {
        return INSTANCE;
    }

    /** Starts the manager afresh: nothing loaded, no listeners, ads shown. */
    public void init(Context context, Application application) {
        // A repeated init starts from empty maps and shows ads again; parseModules clears modules
        // itself.
        loaders.clear();
        loaded.clear();
        listeners.clear();
        slotListeners.clear();
        adListener = null;
        adsHidden = false;
        // Keeps the application context, so the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.application = application;
        productInfo = new ProductInfo(this.context);
        // readConfig returns an empty object on any failure, so the parse calls below get an empty
        // configuration instead of an exception.
        JSONObject json = readConfig(this.context);
        configManager = AdConfigManager.create();
        configManager.parse(json);
        parseModules(json.optJSONObject("modules"));
        // Registers the activity callbacks before the first load, so getCurrentActivity can supply
        // the resumed activity to loaders.
        ActivityContainerManager.getInstance().init(application);
        networkMonitor = new NetworkMonitor(this.context, this);
        // Preloading runs last, after the configuration and module units are in place.
        reload();
    }

    private static JSONObject readConfig(Context context) {
        // With the delimiter "\\A" (start of input), Scanner returns the whole stream as one
        // token. An empty file yields no token, so "{}" is parsed.
        try (InputStream in = context.getAssets().open("ad_config.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
        } catch (Exception e) {
            LogUtils.e(TAG, "ad configuration unreadable", e);
            return new JSONObject();
        }
    }

    /** "modules": { "<moduleId>": [ ad unit, ... ] }, each unit as AdConfig.parse reads it. */
    private void parseModules(JSONObject json) {
        modules.clear();
        if (json == null) {
            return;
        }
        JSONArray names = json.names();
        // names() is null for an empty object, which this loop condition allows for.
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.optString(i);
            JSONArray units = json.optJSONArray(name);
            List<AdConfig> list = new ArrayList<>();
            for (int j = 0; units != null && j < units.length(); j++) {
                // Units that AdConfig.parse returns as null are left out, so a module can end with
                // an empty list.
                AdConfig unit = AdConfig.parse(units.optJSONObject(j));
                if (unit != null) {
                    list.add(unit);
                }
            }
            // Keys must be decimal module ids; a non-numeric key makes Integer.parseInt throw, and
            // the exception leaves init.
            modules.put(Integer.parseInt(name), list);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setTestMode(boolean testMode) {
        com.st.adsdk.AdDebugConfig.testMode = testMode;
    }

    public AdModuleConfig getConfig(int position) {
        // Null before init, and also for a position the configuration does not list.
        if (configManager == null || configManager.getConfigMap() == null) {
            return null;
        }
        return configManager.getConfigMap().get(position);
    }

    public String getChannel() {
        // An empty channel before init.
        return productInfo != null ? productInfo.getChannel() : "";
    }

    /** Requests the position's ads unless one is loaded or loading; a loaded one is reported at once. */
    public void loadAdWithListener(int position, int moduleId, AdShowContext showContext) {
        // Without a context, init has not run. A position already in loaders has a load in flight,
        // and the request is dropped rather than queued.
        if (context == null || adsHidden || loaders.containsKey(position)) {
            return;
        }
        // getAdWrapper also destroys an expired ad and returns null, so a stale ad falls through
        // to a new load.
        AdWrapper cached = getAdWrapper(position);
        if (cached != null) {
            // A ready ad is handed to the listeners with preload false, and no request is made.
            notifyLoaded(position, cached, showContext);
            return;
        }
        List<AdConfig> units = new ArrayList<>();
        List<AdConfig> moduleUnits = modules.get(moduleId);
        if (moduleUnits != null) {
            for (AdConfig unit : moduleUnits) {
                // Null styles mean no filtering, so every unit of the module is tried. Otherwise a
                // unit is kept only when containsStyle accepts the requested styles.
                if (showContext.getStyles() == null || unit.containsStyle(showContext.getStyles())) {
                    units.add(unit);
                }
            }
        }
        // The loader gets the resumed activity when there is one, and the application context
        // otherwise.
        Activity activity = ActivityContainerManager.getInstance().getCurrentActivity();
        PositionLoader loader = new PositionLoader(this, activity != null ? activity : context, position, moduleId, units,
                configManager.unityGameId, showContext);
        // The loader is listed before loadNext runs, so an onLoaded or onLoadFailed that arrives
        // during loadNext removes it. Listing it afterwards would block the position for good.
        loaders.put(position, loader);
        loader.loadNext();
    }

    public boolean isLoading(int position) {
        return loaders.containsKey(position);
    }

    public boolean isLoaded(int position) {
        return getAdWrapper(position) != null;
    }

    /** The position's loaded ad; null when none, when it outlived its cache time or ads are hidden. */
    public AdWrapper getAdWrapper(int position) {
        PositionLoader loader = loaded.get(position);
        if (loader == null || adsHidden) {
            return null;
        }
        AdWrapper wrapper = loader.wrapper;
        // The cache time depends on the ad's type; 0 or less means the ad never expires.
        long cacheTime = loader.showContext.getFilterTime(wrapper.type);
        // An ad that is showing is never dropped. For example, a cache time of 3600000 and a load
        // 3700000 ms ago gives 3700000 > 3600000, so an idle ad is destroyed and null is returned.
        // loadTimes always holds the position here because onLoaded sets it when filling loaded.
        if (!wrapper.isShowing() && (!wrapper.isLoaded()
                || (cacheTime > 0 && System.currentTimeMillis() - loadTimes.get(position) > cacheTime))) {
            destroyAd(position);
            return null;
        }
        return wrapper;
    }

    public void destroyAd(int position) {
        // Removes the position first and then destroys the wrapper; a position with nothing loaded
        // is a no-op.
        PositionLoader loader = loaded.remove(position);
        if (loader != null) {
            loader.wrapper.destroy();
        }
    }

    public void clearCache() {
        // Iterates over a copy of the keys because destroyAd removes from loaded.
        for (Integer position : new ArrayList<>(loaded.keySet())) {
            destroyAd(position);
        }
    }

    /** Requests every position configured for preloading. */
    public void reload() {
        // The configuration map is null before init.
        if (!preloadEnabled || configManager == null || configManager.getConfigMap() == null) {
            return;
        }
        for (AdModuleConfig config : configManager.getConfigMap().values()) {
            // Only positions flagged isPreload are requested; the others wait for an explicit
            // load.
            if (config.isPreload) {
                AdController.loadAd(config);
            }
        }
    }

    public void reload(int position) {
        AdController.loadAd(position);
    }

    public void addListener(int position, AdSlotCallback listener) {
        List<AdSlotCallback> list = listeners.get(position);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(position, list);
        }
        // Adding the same listener twice is ignored, so it is called once per event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(int position, AdSlotCallback listener) {
        List<AdSlotCallback> list = listeners.get(position);
        if (list != null) {
            list.remove(listener);
        }
    }

    private List<AdSlotCallback> listenersOf(int position) {
        List<AdSlotCallback> list = listeners.get(position);
        // Returns a copy, so a listener may add or remove listeners from inside its callback.
        return list == null ? new ArrayList<AdSlotCallback>() : new ArrayList<>(list);
    }

    private void notifyLoaded(int position, AdWrapper wrapper, AdShowContext showContext) {
        for (AdSlotCallback listener : listenersOf(position)) {
            listener.onAdLoaded(position, wrapper, false, showContext);
        }
    }

    void onLoaded(PositionLoader loader) {
        // The maps are updated before listeners run, so a listener calling isLoaded or
        // getAdWrapper already sees the ad.
        loaders.remove(loader.position);
        loaded.put(loader.position, loader);
        loadTimes.put(loader.position, System.currentTimeMillis());
        notifyLoaded(loader.position, loader.wrapper, loader.showContext);
    }

    void onLoadFailed(PositionLoader loader, String error) {
        // Nothing is put in loaded, so the next request for this position starts a new load.
        loaders.remove(loader.position);
        for (AdSlotCallback listener : listenersOf(loader.position)) {
            listener.onAdLoadFailed(loader.position, error, loader.showContext);
        }
    }

    void onAdShowed(PositionLoader loader) {
        // A shown ad is used up: the next show needs a new load.
        if (loaded.get(loader.position) == loader) {
            loaded.remove(loader.position);
        }
        // Counts the show in the AdFilter preferences; a rewardable ad also sets the common
        // rewarded show time.
        AdFilter.recordShow(loader.position, loader.wrapper.isRewardable());
        for (AdSlotCallback listener : listenersOf(loader.position)) {
            listener.onAdShowed(loader.wrapper);
        }
    }

    /** A banner bound into a view is used up like a shown full-screen ad. */
    void onBannerShown(int position, AdWrapper wrapper) {
        // Only the wrapper that is still the position's loaded ad is removed.
        PositionLoader loader = loaded.get(position);
        if (loader != null && loader.wrapper == wrapper) {
            loaded.remove(position);
        }
        // Banner shows are always recorded as not rewarded.
        AdFilter.recordShow(position, false);
    }

    void onAdClicked(PositionLoader loader) {
        // The click is counted before the listeners hear of it.
        AdFilter.recordClick(loader.position);
        for (AdSlotCallback listener : listenersOf(loader.position)) {
            listener.onAdClicked(loader.showContext, loader.wrapper);
        }
    }

    void onAdClosed(PositionLoader loader) {
        int position = loader.position;
        AdWrapper wrapper = loader.wrapper;
        // As in onAdShowed, only this loader is removed from loaded. The listeners then receive
        // the wrapper after it has been destroyed.
        if (loaded.get(position) == loader) {
            loaded.remove(position);
        }
        wrapper.destroy();
        for (AdSlotCallback listener : listenersOf(position)) {
            listener.onAdDismissed(loader.showContext, wrapper);
        }
        // An entry in slotListeners wins even when its value is null. In that case adListener is
        // not called either.
        AdListener listener = slotListeners.containsKey(position) ? slotListeners.get(position) : adListener;
        if (listener != null) {
            listener.onAdClosed(wrapper);
        }
        AdModuleConfig config = getConfig(position);
        // Positions configured with isClose2Load start a new load as soon as their ad closes.
        if (config != null && config.isClose2Load) {
            AdController.loadAd(config);
        }
    }

    void onRewarded(PositionLoader loader, RewardInfo info) {
        for (AdSlotCallback listener : listenersOf(loader.position)) {
            listener.onRewarded(info);
        }
    }

    /** With ads hidden (remove-ads purchase) no ad loads or shows and loaded ones are dropped. */
    public void setAdsHidden(boolean hidden) {
        adsHidden = hidden;
        // Hiding destroys every loaded ad. Showing ads again loads nothing by itself, so ads
        // return with the next load or reload.
        if (hidden) {
            clearCache();
        }
    }

    public boolean isAdsHidden() {
        return adsHidden;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    AdListener getAdListener() {
        return adListener;
    }

    /** Releases the listener a show on this position was given. */
    public void closeSlot(int position, AdListener listener) {
        // Compares by identity, so only the listener holding the slot can release it, and an
        // earlier show cannot remove a later show's listener.
        if (slotListeners.get(position) == listener) {
            slotListeners.remove(position);
        }
    }

    public void preload(int position) {
        AdController.loadAd(position);
    }

    public void loadAd(int position, AdListenerAdapter listener) {
        addListener(position, listener);
        AdController.loadAd(position);
    }

    public boolean showAd(int position, Activity activity) {
        // When ads are hidden, AdController is not called at all.
        return !adsHidden && AdController.showAd(position, activity);
    }

    public boolean tryShowAd(int position, Activity activity) {
        return showAd(position, activity);
    }

    /** The listener hears this show's events; its close comes from the manager. */
    public boolean showAd(int position, Activity activity, AdListener listener) {
        if (adsHidden) {
            return false;
        }
        // The listener is stored before the show starts, so a close that arrives during the show
        // call already finds it.
        slotListeners.put(position, listener);
        return AdController.showAdWithListener(position, activity, true, listener);
    }

    public boolean loadNativeAd(int position, ViewGroup parent) {
        return !adsHidden && AdController.showBannerAd(position, parent, 0);
    }

    /** Whether the user accepted the privacy policy (on the splash screen) that covers the ads. */
    public boolean isAccepted() {
        return AppDataManager.getInstance().isPrivacyAccepted();
    }

    public void showPolicy(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy_title)
                .setMessage(R.string.privacy_policy_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void setOnline(boolean online) {
        // Going online reloads the preload positions; going offline does nothing.
        if (online) {
            reload();
        }
    }

    @Override
    public void showBanner(int placeId, AdSlotCallback slot) {
        // Only registers the slot for the position's events; hideBanner removes it again.
        addListener(placeId, slot);
    }

    @Override
    public boolean isAdReady(int placeId) {
        return isLoaded(placeId);
    }

    @Override
    public boolean showInterstitial(int placeId, Activity activity) {
        return showAd(placeId, activity);
    }

    @Override
    public boolean showInterstitialWithListener(int placeId, Activity activity, AdListener listener) {
        return showAd(placeId, activity, listener);
    }

    @Override
    public boolean showDialogAd(int placeId, FragmentActivity activity) {
        return !adsHidden && AdController.showAd(placeId, activity);
    }

    @Override
    public boolean showNativeAd(int placeId, ViewGroup parent) {
        return loadNativeAd(placeId, parent);
    }

    @Override
    public void hideBanner(int placeId, AdSlotCallback slot) {
        removeListener(placeId, slot);
    }

    @Override
    public void hideNativeAd(int placeId, ViewGroup parent) {
        // Removes every child of the parent, not only the ad views.
        parent.removeAllViews();
    }
}
