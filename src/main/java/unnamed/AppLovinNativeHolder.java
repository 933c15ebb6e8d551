package unnamed;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinAdClickListener;

/**
 * An AppLovin native ad and the listener told of its clicks.
 */
public class AppLovinNativeHolder {
    public final Context context;
    public AppLovinNativeAd ad;
    public AppLovinAdClickListener eventListener;

    public AppLovinNativeHolder(Context context) {
        this.context = context;
    }
}
