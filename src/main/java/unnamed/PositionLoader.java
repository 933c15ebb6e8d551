/*
 * Loads one ad position by trying the given ad units in order: loadNext advances index, builds a
 * fresh AdContext for the unit and hands this loader to the adapter matching the unit's style.
 * onLoadFinished, the load callback, moves to the next unit on an empty result, or wraps a filled
 * one and reports it through the manager's onLoaded. Running out of units reports onLoadFailed.
 * Later show, click, close and reward events go to the manager on the main thread, but only once a
 * wrapper exists.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.st.adsdk.AdContext;
import com.st.adsdk.AdStyle;
import com.st.adsdk.adapter.AppLovinAdapter;
import com.st.adsdk.adapter.FbAdLoader;
import com.st.adsdk.adapter.MintegralAdapter;
import com.st.adsdk.adapter.MopubRequest;
import com.st.adsdk.adapter.UnityRequest;

import java.util.List;

/**
 * One load of one ad position: tries the module's ad units in turn, each through the adapter of
 * its network, and hands the first filled ad to the ad manager. It is also the listener the
 * adapters report the ad's later events to.
 */
public class PositionLoader implements AdLoader, AdLoader.LoadCallback {

    /**
     * Load timeout in milliseconds (15 000) that each unit's AdContext is built with.
     */
    private static final int TIMEOUT = 15 * 1000;

    final AdManagerImpl manager;
    final int position;
    final int moduleId;
    final AdShowContext showContext;
    private final Context context;
    private final List<AdConfig> units;
    private final String gameId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Index in units of the unit being tried; it starts at -1 so the first loadNext tries unit 0.
     */
    private int index = -1;
    private AdContext adContext;
    /**
     * Set only when a unit fills; until then post drops ad events.
     */
    AdWrapper wrapper;

    PositionLoader(AdManagerImpl manager, Context context, int position, int moduleId, List<AdConfig> units,
             String gameId, AdShowContext showContext) {
        this.manager = manager;
        this.context = context;
        this.position = position;
        this.moduleId = moduleId;
        this.units = units;
        this.gameId = gameId;
        this.showContext = showContext;
    }

    @Override
    public int getModuleId() {
        return moduleId;
    }

    /**
     * Advances to the next unit and starts its load. With three units, calls try indices 0, 1 and
     * 2, and the fourth call reports failure; a null units list fails on the first call.
     */
    void loadNext() {
        index++;
        if (units == null || index >= units.size()) {
            manager.onLoadFailed(this, "no fill");
            return;
        }
        AdConfig unit = units.get(index);
        // Ties the unit to this loader before any adapter sees it.
        unit.setLoader(this);
        // A new context for each unit, so getAdContext describes the unit currently loading.
        adContext = new AdContext(context, unit, moduleId, position, TIMEOUT, 0, gameId);
        AdStyle style = unit.getStyle();
        // A unit without a style, or with a network no adapter serves, is skipped by recursing to
        // the next unit.
        if (style == null) {
            loadNext();
        } else if (style.isApplovin()) {
            new AppLovinAdapter().loadAd(this);
        } else if (style.isMtg()) {
            new MintegralAdapter().loadAd(this);
        } else if (style.isUnityRewardsVedio() || style.isUnityInterstitialVideo()) {
            new UnityRequest().loadAd(this);
        } else if (style.isMopubBanner() || style.isMopubInterstitial() || style.isMopubNative()
                || style.isMopubRewardsVedio()) {
            new MopubRequest().loadAd(this);
        } else if (style.isFacebook()) {
            new FbAdLoader().loadAd(this);
        } else {
            // No adapter serves this network.
            loadNext();
        }
    }

    @Override
    public AdContext getAdContext() {
        return adContext;
    }

    @Override
    public void onLoadFinished(final AdInfoHolder holder) {
        // Read on the calling thread before the post, from the context of the unit that just
        // finished.
        final AdStyle style = adContext.getAdParams().config.getStyle();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, so moving to the next unit and reporting to the manager
                // both happen there.
                if (holder == null || holder.isEmpty()) {
                    loadNext();
                } else {
                    // Only the holder's first entry is wrapped; any other entries are ignored.
                    wrapper = AdWrapper.create(position, style, holder.getEntries().get(0).getAd());
                    manager.onLoaded(PositionLoader.this);
                }
            }
        });
    }

    @Override
    public void onAdShowed(Object ad) {
        post(new Runnable() {
            @Override
            public void run() {
                manager.onAdShowed(PositionLoader.this);
            }
        });
    }

    @Override
    public void onAdClicked(Object ad) {
        post(new Runnable() {
            @Override
            public void run() {
                manager.onAdClicked(PositionLoader.this);
            }
        });
    }

    @Override
    public void onAdClosed(Object ad) {
        post(new Runnable() {
            @Override
            public void run() {
                manager.onAdClosed(PositionLoader.this);
            }
        });
    }

    @Override
    public void onRewarded(Object ad, final RewardInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                manager.onRewarded(PositionLoader.this, info);
            }
        });
    }

    /**
     * Events are forwarded only after a fill; before that wrapper is null and the event is
     * dropped.
     */
    private void post(Runnable task) {
        if (wrapper != null) {
            mainHandler.post(task);
        }
    }
}
