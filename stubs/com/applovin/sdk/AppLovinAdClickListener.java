// Stand-in for the AppLovin SDK: click callback of a shown ad.
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
