// Stand-in for the AppLovin SDK: result of an ad load (the stand-in always calls failedToReceiveAd).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
