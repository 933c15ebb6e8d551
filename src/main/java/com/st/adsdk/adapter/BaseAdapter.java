/*
 * Base class for ad network adapters. loadAd checks the context, config, network, SDK support and
 * unit ids, reports null to the listener on any failure, and otherwise hands the ids to an
 * AdRequestTask run through TaskRunner.runAsync. loadNext walks the id array one index at a time,
 * skipping blank ids, arming an AdResultCallback with the placement timeout and picking one of
 * four show hooks by ad style; subclasses override those hooks to start a platform load. Results
 * come back through onAdLoaded or onAdFailed, which drop a result whose callback is already done
 * and otherwise advance to the next id. The other event methods send tracking events and forward
 * to the listener.
 */
package com.st.adsdk.adapter;

import android.text.TextUtils;

import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.NetworkUtils;
import com.snail.utilsdk.SdkVersionUtils;
import com.snail.utilsdk.StringUtils;
import com.st.adsdk.AdContext;
import com.st.adsdk.AdStyle;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdEventTracker;
import unnamed.AdInfoHolder;
import unnamed.AdPlacement;
import unnamed.AdResultCallback;
import unnamed.RewardInfo;
import unnamed.TaskRunner;

public abstract class BaseAdapter {
    /**
     * Module id from the config of the latest loadAd call; logAd prints it on every line.
     */
    protected int moduleId;
    /**
     * Set from getPlatformName at the start of each loadAd and printed by logAd.
     */
    protected String platform;

    /**
     * Supplies the placement whose timeout loadNext passes to the result callback.
     */
    abstract AdPlacement getPlacement(AdContext adContext);

    abstract String getPlatformName();

    /**
     * Every early failure below calls onLoadFinished with null; a null listener makes the whole
     * call do nothing.
     */
    public void loadAd(AdLoader.LoadCallback listener) {
        this.platform = getPlatformName();
        if (listener != null) {
            AdContext adContext = listener.getAdContext();
            if (adContext == null) {
                listener.onLoadFinished(null);
            } else {
                AdConfig adConfig = adContext.getAdParams().config;
                if (adConfig == null) {
                    listener.onLoadFinished(null);
                } else {
                    // Set before the checks below so that their debug logs already carry the
                    // module id.
                    this.moduleId = adConfig.getModuleId();
                    if (!NetworkUtils.isNetworkAvailable(adContext.getContext())) {
                        if (LogUtils.isDebug()) {
                            logAd("广告填充失败，因网络问题!", adConfig.getStyle());
                        }
                        listener.onLoadFinished(null);
                    } else if (!SdkVersionUtils.isSupported) {
                        if (LogUtils.isDebug()) {
                            logAd("广告填充失败，android sdk above 2.3 required!", adConfig.getStyle());
                        }
                        listener.onLoadFinished(null);
                    } else if (!isSdkAvailable(adConfig)) {
                        listener.onLoadFinished(null);
                    } else {
                        String[] adIds = adConfig.getUnitIds();
                        // An empty array fails here as well as a null one; blank entries inside a
                        // non-empty array are skipped later by loadNext instead.
                        if (adContext.getContext() == null || adIds == null || adIds.length < 1) {
                            if (LogUtils.isDebug()) {
                                logAd("广告填充失败,广告id is null", adConfig.getStyle());
                            }
                            listener.onLoadFinished(null);
                            return;
                        }
                        // Loading continues off the calling thread; the task gets this adapter,
                        // the ids, config, context and listener.
                        TaskRunner.runAsync(new AdRequestTask(this, adIds, adConfig, adContext, listener));
                    }
                }
            }
        }
    }

    /**
     * Formats one line under the Ad_SDK tag with the moduleId and platform fields and the style;
     * most callers check LogUtils.isDebug first, but onAdLoaded logs its success line
     * unconditionally.
     */
    protected void logAd(String message, AdStyle adStyle) {
        LogUtils.d("Ad_SDK", String.format("[module:%d] --[广告类型:%s]--[adStyle:%s]--%s", new Object[]{Integer.valueOf(this.moduleId), this.platform, "" + adStyle, message}));
    }

    /**
     * The default accepts every config; subclasses override it to probe for their SDK so that
     * loadAd can fail before any request.
     */
    protected boolean isSdkAvailable(AdConfig adConfig) {
        return true;
    }

    // Loads the ad id after the given index, or finishes when none are left
    protected void loadNext(String[] adIds, int index, AdConfig adConfig, AdInfoHolder adInfoHolder, AdContext adContext, AdLoader.LoadCallback listener) {
        int next = index + 1;
        // With three ids and index 2, next is 3, which is past the end, so the holder as collected
        // so far goes to the listener.
        if (adIds.length <= next) {
            listener.onLoadFinished(adInfoHolder);
            return;
        }
        String rawId = adIds[next];
        String adId = StringUtils.valueOf(rawId);
        // A blank entry recurses to the following index without arming a timeout or sending
        // events; with ids {x, "", y} and index 0, the empty id at 1 is skipped and y at 2 is
        // loaded.
        if (TextUtils.isEmpty(adId)) {
            loadNext(adIds, next, adConfig, adInfoHolder, adContext, listener);
            return;
        }
        // Taken before the timeout is armed; onAdLoaded and onAdFailed subtract it to report the
        // load duration.
        long startTime = System.currentTimeMillis();
        AdResultCallback adResultCallback = new AdResultCallback(adConfig.getStyle());
        AdPlacement adUnit = getPlacement(adContext);
        LoadCallback loadCallback = new LoadCallback(this, adId, adConfig, listener, adContext, adResultCallback);
        // Armed before the platform load starts, so the done check in onAdLoaded and onAdFailed
        // can tell whether this attempt is already settled.
        adResultCallback.start(AdPlacement.getTimeout(adUnit), loadCallback, null);
        // The style checks run in order, so a style matching several predicates takes the first
        // branch; a style matching none starts no load from here.
        if (adConfig.getStyle().isBannerAd()) {
            if (LogUtils.isDebug()) {
                logAd("加载banner广告", adConfig.getStyle());
            }
            showBanner(adIds, adConfig, adInfoHolder, adContext, listener, next, adId, startTime, adResultCallback);
        } else if (adConfig.getStyle().isInterstitial()) {
            if (LogUtils.isDebug()) {
                logAd("加载Full广告", adConfig.getStyle());
            }
            if (adConfig.getStyle().isUnityInterstitialVideo() || adConfig.getStyle().isMopubInterstitial()) {
                // Unity video and MoPub interstitial styles run their show step on a new plain
                // thread through ShowTask rather than on the thread that called loadNext.
                new Thread(new ShowTask(this, adIds, adConfig, adInfoHolder, adContext, listener, next, adId, startTime, adResultCallback)).start();
            } else {
                showInterstitial(adIds, adConfig, adInfoHolder, adContext, listener, next, adId, startTime, adResultCallback);
            }
        } else if (adConfig.getStyle().isNativeAd()) {
            if (LogUtils.isDebug()) {
                logAd("加载Native广告", adConfig.getStyle());
            }
            showNative(adIds, adConfig, adInfoHolder, adContext, listener, next, adId, startTime, adResultCallback);
        } else if (adConfig.getStyle().isRewardsVedioAd()) {
            if (LogUtils.isDebug()) {
                logAd("加载RewardsVedio广告", adConfig.getStyle());
            }
            showRewardedVideo(adIds, adConfig, adInfoHolder, adContext, listener, next, adId, startTime, adResultCallback);
        }
    }

    /**
     * The base hooks only send the requested event; subclasses call super first and then start
     * their own load, passing the index on so that their callbacks can resume the chain.
     */
    protected void showBanner(String[] adIds, AdConfig adConfig, AdInfoHolder adInfoHolder, AdContext adContext, AdLoader.LoadCallback listener, int index, String adId, long startTime, AdResultCallback adResultCallback) {
        AdEventTracker.requested(adContext, adConfig.getStyle(), adId, null).send();
    }

    protected void showInterstitial(String[] adIds, AdConfig adConfig, AdInfoHolder adInfoHolder, AdContext adContext, AdLoader.LoadCallback listener, int index, String adId, long startTime, AdResultCallback adResultCallback) {
        AdEventTracker.requested(adContext, adConfig.getStyle(), adId, null).send();
    }

    protected void showNative(String[] adIds, AdConfig adConfig, AdInfoHolder adInfoHolder, AdContext adContext, AdLoader.LoadCallback listener, int index, String adId, long startTime, AdResultCallback adResultCallback) {
        AdEventTracker.requested(adContext, adConfig.getStyle(), adId, null).send();
    }

    protected void showRewardedVideo(String[] adIds, AdConfig adConfig, AdInfoHolder adInfoHolder, AdContext adContext, AdLoader.LoadCallback listener, int index, String adId, long startTime, AdResultCallback adResultCallback) {
        AdEventTracker.requested(adContext, adConfig.getStyle(), adId, null).send();
    }

    protected void onAdLoaded(AdContext adContext, AdStyle adStyle, String adId, Object extra, long startTime, AdResultCallback adResultCallback, AdInfoHolder adInfoHolder, Object adObject, AdConfig adConfig, String[] adIds, int index, AdLoader.LoadCallback listener) {
        AdEventTracker.loaded(adContext, adStyle, adId, extra, System.currentTimeMillis() - startTime).send();
        // A late result is still tracked above, but it is neither stored nor used to advance the
        // chain.
        if (adResultCallback.isDone()) {
            if (LogUtils.isDebug()) {
                logAd("onAdLoaded-已经超时，adId=" + adId, adStyle);
            }
            return;
        }
        if (LogUtils.isDebug()) {
            logAd("取消定时任务，adId=" + adId, adStyle);
        }
        // Called before the ad is stored, so the attempt is closed out even if storing throws.
        adResultCallback.finish();
        try {
            List arrayList = new ArrayList();
            arrayList.add(adObject);
            // Each loaded id adds a one-element list to the holder, so a chain over several ids
            // can collect several ads.
            adInfoHolder.addEntries(adId, arrayList);
            adInfoHolder.init(adContext, adConfig, null);
            logAd("onAdLoaded，adId=" + adId + "-adViewSize=" + arrayList.size() + "-adView=" + adObject, adStyle);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block advances the chain even when storing throws; the exception is only
            // printed, not rethrown.
            loadNext(adIds, index, adConfig, adInfoHolder, adContext, listener);
        }
    }

    /**
     * Failure only tracks, logs and advances; the holder passes on unchanged, so if every id fails
     * the listener gets the holder exactly as it was first given.
     */
    protected void onAdFailed(AdContext adContext, AdStyle adStyle, String adId, Object extra, long startTime, String reason, String[] adIds, int index, AdConfig adConfig, AdInfoHolder adInfoHolder, AdLoader.LoadCallback listener, AdResultCallback adResultCallback) {
        AdEventTracker.failed(adContext, adStyle, adId, extra, System.currentTimeMillis() - startTime, reason).send();
        if (LogUtils.isDebug()) {
            logAd("onAdFailed，adId=" + adId + "--reson:" + reason, adStyle);
        }
        if (adResultCallback.isDone()) {
            if (LogUtils.isDebug()) {
                logAd("已经超时，adId=" + adId, adStyle);
            }
            return;
        }
        if (LogUtils.isDebug()) {
            logAd("取消定时任务，adId=" + adId, adStyle);
        }
        adResultCallback.finish();
        loadNext(adIds, index, adConfig, adInfoHolder, adContext, listener);
    }

    /**
     * The close, click and show methods take their elapsed time from the holder for the given ad
     * object and then forward that object to the listener.
     */
    protected void onAdClosed(AdContext adContext, AdInfoHolder adInfoHolder, AdStyle adStyle, String adId, Object extra, AdLoader.LoadCallback listener, Object adObject) {
        AdEventTracker.closed(adContext, adStyle, adId, extra, adInfoHolder.getCloseElapsed(adObject)).send();
        if (LogUtils.isDebug()) {
            logAd("onAdClosed，adId=" + adId, adStyle);
        }
        listener.onAdClosed(adObject);
    }

    protected void onAdClicked(AdContext adContext, AdInfoHolder adInfoHolder, AdStyle adStyle, String adId, Object extra, AdLoader.LoadCallback listener, Object adObject) {
        AdEventTracker.clicked(adContext, adStyle, adId, extra, adInfoHolder.getClickElapsed(adObject)).send();
        listener.onAdClicked(adObject);
        if (LogUtils.isDebug()) {
            logAd("onAdClicked，adId=" + adId, adStyle);
        }
    }

    protected void onAdShowed(AdContext adContext, AdInfoHolder adInfoHolder, AdStyle adStyle, String adId, Object extra, AdLoader.LoadCallback listener, Object adObject) {
        // Read once and reused for both the event and the debug log.
        long showElapsed = adInfoHolder.getShowElapsed(adObject);
        AdEventTracker.showed(adContext, adStyle, adId, extra, showElapsed).send();
        listener.onAdShowed(adObject);
        if (LogUtils.isDebug()) {
            logAd("onAdShowed，adId=" + adId + ",time=" + showElapsed, adStyle);
        }
    }

    protected void onRewarded(AdContext adContext, AdInfoHolder adInfoHolder, AdStyle adStyle, String adId, Object extra, AdLoader.LoadCallback listener, Object adObject, Object rewardResult) {
        AdEventTracker.rewarded(adContext, adStyle, adId, extra, adInfoHolder.getRewardElapsed(adObject)).send();
        // The raw platform result is passed through for listeners to inspect; a null or non-Unity
        // result stays complete, while a FinishState of SKIPPED is marked incomplete.
        RewardInfo rewardInfo = new RewardInfo();
        rewardInfo.setResult(rewardResult);
        // A Unity video that did not finish does not count as completed
        if (!(rewardResult == null || !(rewardResult instanceof UnityAds.FinishState) || rewardResult == UnityAds.FinishState.COMPLETED)) {
            rewardInfo.setIncomplete();
        }
        listener.onRewarded(adObject, rewardInfo);
        if (LogUtils.isDebug()) {
            logAd("onRewarded，adId=" + adId, adStyle);
        }
    }
}
