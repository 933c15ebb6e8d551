/*
 * Dialog-style ad view bound to one ad position. On creation it adds a LifeAdLayout to the given
 * container and registers with AdManager for config.position. When an ad is loaded, it inflates
 * the dialog layout into that layout, shows the full-screen or the normal section based on the
 * wrapper, and binds the ad into a CombinationAdLayout. An ad click clears the ad and, if
 * configured, reloads the position. dismiss clears it, deletes its ResourceStore entry and
 * unregisters.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.mylibrary.R;
import com.st.ad.adSdk.configure.AdModuleConfig;
import com.st.ad.adSdk.view.CombinationAdLayout;
import com.st.ad.adSdk.view.LifeAdLayout;

/**
 * 弹窗
 */
public class AdDialogView extends BaseAdDialog implements AdSlotCallback, LifeAdLayout.LifecycleListener {

    private AdModuleConfig config;
    private ViewGroup adContainer;
    private ViewGroup container;

    private View.OnClickListener clickListener;
    /**
     * The ad now on screen. It is destroyed in clearAd, or when a different wrapper replaces it.
     */
    private AdWrapper currentAd;

    private ResourceStore store;
    /**
     * Values of 0 or less mean no entry animation.
     */
    private int animResId;

    private AdDialogView(AdModuleConfig config, ViewGroup container, ResourceStore store, int animResId) {
        this.config = config;
        this.container = container;
        this.animResId = animResId;

        // Ads are shown in this inner layout, not in the caller's container, so removeAllViews
        // never touches the container's other children.
        LifeAdLayout adLayout = new LifeAdLayout(container.getContext(), this);
        this.container.addView(adLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.adContainer = adLayout;
        this.store = store;
        // AdManager keeps a reference to this view until dismiss unregisters it.
        AdManager.getInstance().addListener(this.config.position, this);
    }

    public static AdDialogView create(AdModuleConfig config, ViewGroup container, ResourceStore store, int animResId) {
        return new AdDialogView(config, container, store, animResId);
    }

    @Override
    public void onLayoutAttached() {
    }

    @Override
    public void onLayoutDetached() {

    }

    @Override
    public void onLayoutDestroyed() {

    }

    @Override
    public String getAdKey() {
        // Built from the outer container. dismiss uses the same tag for the ResourceStore entry.
        return buildTag(container);
    }

    @Override
    public String getListenerTag() {
        // Uses the inner adContainer, while dismiss passes the outer container's tag to the
        // store, so the two tags differ.
        return buildTag(adContainer);
    }

    @Override
    public void onAdLoaded(int key, AdWrapper wrapper, boolean refresh, AdShowContext showContext) {
        // The key, refresh flag and show context are not used. Every loaded wrapper is shown.
        showAd(wrapper);
    }

    @Override
    public void onAdClicked(AdShowContext showContext, AdWrapper adWrapper) {
        // Clears first, so a reload triggered below lands in an empty container.
        clearAd();
        /**增加点击成功需要重新加载的逻辑**/
        if (config.isClick2Load) {
            AdManager.getInstance().reload(config.position);
        }
    }

    public void clearAd() {
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
        // Errors while removing views are ignored, so the ad is still released above.
        try {
            adContainer.removeAllViews();
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        clearAd();
        // Removed from the activity's store before this view unregisters from the position.
        store.deleteEntry(buildTag(container));
        AdManager.getInstance().removeListener(config.position, this);
    }

    private void showAd(AdWrapper wrapper) {
        if (wrapper != null) {
            // An ad shown before is released before the new one takes its place.
            if (currentAd != null && currentAd != wrapper) {
                currentAd.destroy();
            }
            try {
                adContainer.removeAllViews();
            } catch (Exception e) {

            }
            Context context = adContainer.getContext();
            try {
                // Animation loading errors are swallowed, and the ad is still shown.
                if (animResId > 0) {
                    Animation animation = AnimationUtils.loadAnimation(context, animResId);
                    adContainer.startAnimation(animation);
                }
            } catch (Exception e) {

            }
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup rootView;
            // Inflated without attaching, then added explicitly. The layout id is resolved from
            // the config for each ad.
            rootView = (ViewGroup) inflater.inflate(AdController.resolveDialogLayoutId(context, config), adContainer, false);
            adContainer.addView(rootView);

            // Created once and shared by the close, full-screen close and download buttons.
            if (clickListener == null) {
                clickListener = new AdDialogClickListener(this);
            }

            // Each section lookup is null-checked, so layouts lacking either section still work.
            if (wrapper.isFullScreen()) {
                if (rootView.findViewById(R.id.layout_normal) != null) {
                    rootView.findViewById(R.id.layout_normal).setVisibility(View.GONE);
                }
                if (rootView.findViewById(R.id.layout_full) != null) {
                    rootView.findViewById(R.id.layout_full).setVisibility(View.VISIBLE);
                }
                if (rootView.findViewById(R.id.btn_full_close) != null) {
                    rootView.findViewById(R.id.btn_full_close).setOnClickListener(clickListener);
                }
                ViewGroup containerAd = rootView.findViewById(R.id.full_ad_container);
                if (containerAd != null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    CombinationAdLayout adLayout = (CombinationAdLayout) layoutInflater.inflate(AdController.resolveDownloadAdLayoutId(context, config), containerAd, false);
                    adLayout.bindAd(wrapper, 0, containerAd, config.resultChoice, config.admobChoice);
                }
            } else {
                if (rootView.findViewById(R.id.layout_full) != null) {
                    rootView.findViewById(R.id.layout_full).setVisibility(View.GONE);
                }
                if (rootView.findViewById(R.id.layout_normal) != null) {
                    rootView.findViewById(R.id.layout_normal).setVisibility(View.VISIBLE);
                }
                View btClose = rootView.findViewById(R.id.btn_close);
                if (btClose != null) {
                    btClose.setOnClickListener(clickListener);
                }

                ViewGroup containerAd = rootView.findViewById(R.id.ad_container);
                if (containerAd != null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    CombinationAdLayout adLayout = (CombinationAdLayout) layoutInflater.inflate(AdController.resolveDownloadAdLayoutId(context, config), containerAd, false);
                    adLayout.bindAd(wrapper, 0, containerAd, config.resultChoice, config.admobChoice);
                    // Only the normal layout wires a download button, searched inside the ad
                    // container.
                    View btDown = containerAd.findViewById(R.id.btn_download);
                    if (btDown != null) {
                        btDown.setOnClickListener(clickListener);
                    }
                }
            }
            currentAd = wrapper;
        }
    }

    /**
     * Example: a FrameLayout whose hashCode is 255 gives "dialog-android.widget.FrameLayout@ff",
     * so tags differ per container instance.
     */
    public static String buildTag(ViewGroup container) {
        return "dialog-" + container.getClass().getName() + "@" + Integer.toHexString(container.hashCode());
    }
}
