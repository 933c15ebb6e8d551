/*
 * Passes AppLovin's reward validation callbacks to the adapter's logAd with a null style. Each
 * callback only logs there and tells no load callback anything.
 */
package com.st.adsdk.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

/**
 * Logs AppLovin's reward validation results.
 */
class RewardListener implements AppLovinAdRewardListener {
    final AppLovinAdapter adapter;

    RewardListener(AppLovinAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
        // The response map is written out through its toString.
        adapter.logAd("userRewardVerified " + response, null);
    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
        adapter.logAd("userRewardRejected " + response, null);
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int errorCode) {
        adapter.logAd("validationRequestFailed " + errorCode, null);
    }
}
