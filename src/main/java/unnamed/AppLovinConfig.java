package unnamed;

import com.applovin.sdk.AppLovinAdSize;

/**
 * AppLovin placement: the timeout and the banner size.
 */
public class AppLovinConfig extends AdPlacement {
    public AppLovinAdSize adSize;

    public AppLovinConfig(long timeout, AppLovinAdSize adSize) {
        super(timeout);
        this.adSize = adSize;
    }
}
