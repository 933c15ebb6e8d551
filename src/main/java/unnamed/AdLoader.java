package unnamed;

import com.st.adsdk.AdContext;

/**
 * A load of ad units: gives the module id the units are loaded for. Its nested LoadCallback is
 * what an adapter reports to.
 */
public interface AdLoader {

    /** The module id, for logs. */
    int getModuleId();

    /** What an adapter reports to: the request context, the load result and the ad's events. */
    interface LoadCallback {
        AdContext getAdContext();

        /** A null or empty holder means nothing was loaded. */
        void onLoadFinished(AdInfoHolder holder);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);

        void onRewarded(Object ad, RewardInfo info);
    }
}
