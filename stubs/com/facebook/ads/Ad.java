// Stand-in for the Facebook Audience Network SDK: an ad unit that can be loaded and destroyed.
package com.facebook.ads;

public interface Ad {

    String getPlacementId();

    void loadAd();

    void destroy();
}
