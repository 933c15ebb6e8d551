/*
 * Listens to one MoPub rewarded video unit. Load success and failure send a tracking event timed
 * from startTime. They then end the load through the shared AdResultCallback, at most once. Start,
 * click, close and completion send their events with elapsed times from the result holder, then go
 * to the load callback with the RewardedAdUnit as the ad.
 */
package com.st.adsdk.adapter;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.st.adsdk.AdContext;
import com.st.adsdk.AdStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AdConfig;
import unnamed.AdEventTracker;
import unnamed.AdInfoHolder;
import unnamed.AdLoader;
import unnamed.AdResultCallback;
import unnamed.RewardInfo;
import unnamed.RewardedAdUnit;

/**
 * Relays a MoPub rewarded video's load and events; the load result is reported once.
 */
class RewardedVideoListener implements MoPubRewardedVideoListener {
    final MopubRequest owner;
    final AdContext adContext;
    final long startTime;
    final AdResultCallback resultCallback;
    final RewardedAdUnit adUnit;
    final AdInfoHolder result;
    final AdConfig adConfig;
    final AdLoader.LoadCallback callback;
    /**
     * This unit id is used for every tracking event and as the key of the stored entry. The id
     * strings the SDK passes to the callbacks are not read.
     */
    final String adUnitId;

    RewardedVideoListener(MopubRequest owner, AdContext adContext, long startTime, AdResultCallback resultCallback,
                          RewardedAdUnit adUnit, AdInfoHolder result, AdConfig adConfig, AdLoader.LoadCallback callback,
                          String adUnitId) {
        this.owner = owner;
        this.adContext = adContext;
        this.startTime = startTime;
        this.resultCallback = resultCallback;
        this.adUnit = adUnit;
        this.result = result;
        this.adConfig = adConfig;
        this.callback = callback;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onRewardedVideoLoadSuccess(String id) {
        AdEventTracker.loaded(adContext, AdStyle.mopub_rewards_vedio, adUnitId, null, System.currentTimeMillis() - startTime).send();
        // A load that comes after the result is done is tracked, but nothing is stored or
        // reported.
        if (resultCallback.isDone()) {
            return;
        }
        resultCallback.finish();
        List<Object> ads = new ArrayList<>();
        ads.add(adUnit);
        // The stored entry is the RewardedAdUnit, not an SDK object. The later callbacks hand on
        // this same unit.
        result.addEntries(adUnitId, ads);
        result.init(adContext, adConfig, null);
        callback.onLoadFinished(result);
    }

    @Override
    public void onRewardedVideoLoadFailure(String id, MoPubErrorCode errorCode) {
        AdEventTracker.failed(adContext, AdStyle.mopub_rewards_vedio, adUnitId, null,
                System.currentTimeMillis() - startTime, "mopub_error:" + errorCode).send();
        if (!resultCallback.isDone()) {
            resultCallback.finish();
            callback.onLoadFinished(null);
        }
    }

    @Override
    public void onRewardedVideoStarted(String id) {
        AdEventTracker.showed(adContext, AdStyle.mopub_rewards_vedio, adUnitId, null, result.getShowElapsed(adUnit)).send();
        callback.onAdShowed(adUnit);
    }

    @Override
    public void onRewardedVideoPlaybackError(String id, MoPubErrorCode errorCode) {
    }

    @Override
    public void onRewardedVideoClicked(String id) {
        AdEventTracker.clicked(adContext, AdStyle.mopub_rewards_vedio, adUnitId, null, result.getClickElapsed(adUnit)).send();
        callback.onAdClicked(adUnit);
    }

    @Override
    public void onRewardedVideoClosed(String id) {
        AdEventTracker.closed(adContext, AdStyle.mopub_rewards_vedio, adUnitId, null, result.getCloseElapsed(adUnit)).send();
        callback.onAdClosed(adUnit);
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> ids, MoPubReward reward) {
        AdEventTracker.rewarded(adContext, AdStyle.mopub_rewards_vedio, adUnitId, null, result.getRewardElapsed(adUnit)).send();
        RewardInfo info = new RewardInfo();
        info.setResult(reward);
        // The reward is always set on the info, even when null. A null or unsuccessful reward also
        // marks it incomplete, and onRewarded is called in both cases.
        if (reward == null || !reward.isSuccessful()) {
            info.setIncomplete();
        }
        callback.onRewarded(adUnit, info);
    }
}
