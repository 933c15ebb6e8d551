/*
 * Shows the loaded ad of one position inside a container view. initAds registers this object as a
 * listener of the position with AdManagerImpl, then either binds the wrapper the manager already
 * holds or requests a load. Every later onAdLoaded callback binds the new wrapper, and releaseAds
 * unregisters the listener and destroys the ad on display.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.st.ad.adSdk.configure.AdModuleConfig;

/**
 * A banner or native ad position shown in a container view: binds the position's loaded ad into
 * it, and requests a new one when asked to refresh.
 */
public class BannerAd implements ResourceEntry, AdSlotCallback {

    private final AdModuleConfig config;
    private final ViewGroup container;
    private AdWrapper current;

    private BannerAd(AdModuleConfig config, ViewGroup container) {
        this.config = config;
        this.container = container;
    }

    public static BannerAd create(AdModuleConfig config, ViewGroup container, int showCount) {
        return new BannerAd(config, container);
    }

    /**
     * Combines the position with the container's identity hash, for example position 2 and hash
     * 1a2b give "banner-2-1a2b", so two containers at the same position get different keys.
     */
    public static String buildKey(ViewGroup container, int position) {
        return "banner-" + position + "-" + Integer.toHexString(System.identityHashCode(container));
    }

    /** Puts the ad's view into the container; a null or view-less ad leaves it as it is. */
    public void bind(AdWrapper wrapper) {
        View view = wrapper != null ? wrapper.getAdView() : null;
        // Binding the wrapper already on display again returns here, so that wrapper is not
        // destroyed and re-added.
        if (view == null || wrapper == current) {
            return;
        }
        if (current != null) {
            // The previous ad is destroyed before it is swapped out, so only the bound ad stays
            // live.
            current.destroy();
        }
        // A view can have only one parent, and addView throws if the view is still attached
        // elsewhere, so the view is first detached from its old parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        current = wrapper;
        // Tells the manager only after the view is in place and the container is visible.
        AdManagerImpl.getInstance().onBannerShown(config.position, wrapper);
    }

    public void refresh() {
        // Does not clear the ad on display; the new ad replaces it when it arrives through
        // onAdLoaded.
        AdController.loadAd(config);
    }

    @Override
    public void onAdLoaded(int id, AdWrapper wrapper, boolean preload, AdShowContext context) {
        bind(wrapper);
    }

    @Override
    public String getAdKey() {
        return buildKey(container, config.position);
    }

    @Override
    public void initAds() {
        AdManagerImpl.getInstance().addListener(config.position, this);
        AdWrapper wrapper = AdManagerImpl.getInstance().getAdWrapper(config.position);
        if (wrapper != null) {
            bind(wrapper);
        } else {
            AdController.loadAd(config);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void releaseAds() {
        AdManagerImpl.getInstance().removeListener(config.position, this);
        if (current != null) {
            current.destroy();
            current = null;
        }
    }
}
