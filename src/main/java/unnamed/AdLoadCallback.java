package unnamed;

import com.st.ad.adSdk.configure.AdModuleConfig;
import com.st.ad.adSdk.configure.AdPositionInfo;

/**
 * The context a load is requested with: for a module position from its configuration, for one
 * position of a rewarded list from the rewarded controller's configuration.
 */
public class AdLoadCallback extends AdShowContext {

    public AdLoadCallback(AdModuleConfig config) {
        super(config.position);
        AdController.applyAdSettings(this, config);
        AdController.applyCacheTimes(config, this);
        setStyles(AdController.collectStyles(config));
    }

    public AdLoadCallback(RewardedAdController owner, AdPositionInfo info) {
        super(info.position);
        owner.applyConfig(this, owner.config);
        RewardedAdController.applyCacheTime(info, this);
        setStyles(RewardedAdController.collectAdStyles(info));
    }
}
