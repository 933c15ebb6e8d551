/*
 * Checks the request's context, config, network, the MoPub SDK class for the style and the first
 * unit id, and ends the callback with null at the first check that fails. It then starts one
 * AdResultCallback with the placement's timeout and sends the request by style. Banner and native
 * requests are posted to the main looper. Rewarded video loads directly through
 * MoPubRewardedVideos. Interstitial runs DelayedLoadTask on a new thread. launchAndLoad starts
 * NActivity when none exists and, off the main thread, waits on waitThread's monitor for
 * NActivityReceiver or a 4-second TimeoutTask, then posts MopubInterstitialTask; waitThread,
 * started, receiver and timer are shared by these steps.
 */
package com.st.adsdk.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.MoPubAdRenderer;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.NetworkUtils;
import com.snail.utilsdk.StringUtils;
import com.st.adsdk.AdContext;
import com.st.adsdk.AdDebugConfig;
import com.st.adsdk.AdStyle;
import com.st.adsdk.NActivity;

import java.util.Timer;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdEventTracker;
import unnamed.AdInfoHolder;
import unnamed.AdPlacement;
import unnamed.AdResultCallback;
import unnamed.NativeAdInfo;
import unnamed.RewardedAdUnit;

/**
 * Loads MoPub ads.
 */
public class MopubRequest {
    /**
     * Unregistered by itself on receipt, or by the waiting thread after a timeout, which then sets
     * it to null.
     */
    private NActivityReceiver receiver;
    /**
     * The thread that called registerStartReceiver; its monitor is the lock shared with the
     * receiver.
     */
    Thread waitThread;
    /**
     * Created by scheduleTimeout and cancelled by whichever side finishes first.
     */
    private Timer timer;
    /**
     * Set by the receiver under waitThread's monitor, so a start broadcast that comes before the
     * wait is not lost.
     */
    private boolean started;

	/**
	 * A null callback makes this do nothing; every early exit reports a null result.
	 */
	public void loadAd(final AdLoader.LoadCallback callback) {
		if (callback != null) {
			AdContext adInfo = callback.getAdContext();
			if (adInfo == null) {
				callback.onLoadFinished(null);
				return;
			}
			AdConfig adUnit = adInfo.getAdParams().config;
			if (adUnit == null) {
				callback.onLoadFinished(null);
				return;
			}
			final int mId = adUnit.getModuleId();
			if (!NetworkUtils.isNetworkAvailable(adInfo.getContext())) {
				if (LogUtils.isDebug()) {
					LogUtils.d(TAG, "[mId:" + mId, "]loadAdInfo(广告填充失败，因网络问题，仅返回模块控制信息!");
				}
				callback.onLoadFinished(null);
				return;
			}

			final String[] adIds = adUnit.getUnitIds();
			String adId = null;
			String cacheMapKey = null;
			// Only the first unit id is used; a null or empty array leaves adId null, which is
			// rejected below.
			if (adIds != null && adIds.length > 0) {
				adId = adIds[0];
			}
			Class<?> cls;
			// If no style matches, className stays empty, Class.forName throws, and the load ends
			// with null.
			String className = "";
			if (adUnit.getStyle().isMopubInterstitial()) {
				className = "com.mopub.mobileads.MoPubInterstitial";
			} else if (adUnit.getStyle().isMopubBanner()) {
				className = "com.mopub.mobileads.MoPubView";
			} else if (adUnit.getStyle().isMopubNative()) {
				className = "com.mopub.nativeads.MoPubNative";
			} else if (adUnit.getStyle().isMopubRewardsVedio()) {
				className = "com.mopub.mobileads.MoPubRewardedVideos";
			}
			try {
				// Loading the class by name tests that the MoPub SDK is on the classpath; any
				// Throwable ends the load with null.
				cls = Class.forName(className);
				if (LogUtils.isDebug()) {
					LogUtils.d(TAG, "[mId:" + mId, "]loadAdInfo(", className, ", ", cls.getName(), ")");
				}
			} catch (Throwable e) {
				if (LogUtils.isDebug()) {
					LogUtils.d(TAG, "[mId:" + mId + "]loadAdInfo(" + className
							+ ", MoPub SDK does not exist " + e.getMessage()
							+ "):", e);
				}
				callback.onLoadFinished(null);
				return;
			}
			if (StringUtils.isEmpty(adId)) {
				if (LogUtils.isDebug()) {
					LogUtils.w(TAG, "[mId:" + mId, "]loadAdInfo(ad id is null!)");
				}
				callback.onLoadFinished(null);
				return;
			}
			// In test mode, each style gets a fixed request key in place of adId; adId still
			// carries the configured id into the placement callback.
			if (AdDebugConfig.testMode) {
				cacheMapKey = adId;
				if(adUnit.getStyle().isMopubBanner()){
					cacheMapKey = "b195f8dd8ded45fe847ad89ed1d016da";
				} else if(adUnit.getStyle().isMopubNative()){
					cacheMapKey = "11a17b188668469fb0412708c3d16813";
				} else if (adUnit.getStyle().isMopubInterstitial()) {
					cacheMapKey = "24534e1901884e398f1253216226017e";
				} else if (adUnit.getStyle().isMopubRewardsVedio()){
					cacheMapKey = "920b6145fb1546cf8b5cf2ac34638bb7";
				}
			} else {
				cacheMapKey = adId;
			}
			// Passed unchanged into every style's request.
			final long startTime = System.currentTimeMillis();
			final AdResultCallback resultCallback = new AdResultCallback(adUnit.getStyle());
			// The placement load and the style-specific request below share resultCallback.
			resultCallback.start(AdPlacement.getTimeout(AdPlacement.create(adInfo.getNativeInfo())),
					new PlacementLoadCallback(this, mId, adId, callback, adInfo, resultCallback), null);

			// The interstitial path runs on a new thread rather than on the caller's.
			if (adUnit.getStyle().isMopubInterstitial()) {
				if (LogUtils.isDebug()) {
					LogUtils.d(TAG, "[mId:" + adInfo.getModuleId(), "]:load:MopubFull");
				}
				logPersonalInfoStatus(adInfo);
				new Thread(new DelayedLoadTask(this, callback, adInfo, adUnit,
						cacheMapKey, startTime, resultCallback)).start();
			} else if (adUnit.getStyle().isMopubBanner()) {
				if (LogUtils.isDebug()) {
					LogUtils.d(TAG, "[mId:" + adInfo.getModuleId(), "]:load:MopubBanner");
				}
				logPersonalInfoStatus(adInfo);
				loadBanner(callback, adInfo, adUnit, cacheMapKey, startTime,
						resultCallback);
			} else if (adUnit.getStyle().isMopubNative()) {
				if (LogUtils.isDebug()) {
					LogUtils.d(TAG, "[mId:" + adInfo.getModuleId(), "]:load:MopubNative");
				}
				logPersonalInfoStatus(adInfo);
				loadNative(callback, adInfo, adUnit, cacheMapKey, startTime,
						resultCallback);
			} else if (adUnit.getStyle().isMopubRewardsVedio()) {
				if (LogUtils.isDebug()) {
					LogUtils.d(TAG, "[mId:" + adInfo.getModuleId(), "]:load:MopubRewardsVedio");
				}
				logPersonalInfoStatus(adInfo);
				loadRewardedVideo(callback, adInfo, adUnit, cacheMapKey, startTime,
						resultCallback);
			}
		}
	}

	protected static final String TAG = "Ad_SDK";

	private void logPersonalInfoStatus(AdContext adInfo) {
		if (LogUtils.isDebug()) {
			PersonalInfoManager personalInfoManager = MoPub
					.getPersonalInformationManager();
			if (personalInfoManager != null) {
				LogUtils.d(TAG, "[mId:" + adInfo.getModuleId(),
						"]:hadMopubGrand:"
								+ personalInfoManager
										.canCollectPersonalInformation());

			} else {
				LogUtils.d(TAG, "[mId:" + adInfo.getModuleId(),
						"]:hadMopubGrand: null");

			}
		}
	}

	/**
	 * Returns at once; BannerRequest runs later on the main thread with a fresh result holder.
	 */
	private void loadBanner(AdLoader.LoadCallback callback, AdContext adInfo, AdConfig adUnit, String key,
			long startTime, AdResultCallback loader) {
		AdInfoHolder result = new AdInfoHolder();
		new Handler(Looper.getMainLooper()).post(new BannerRequest(this, adInfo, adUnit, loader, callback, key, startTime, result));
	}

    /**
     * Starts NActivity if it is not there yet and, when called off the main thread,
     * waits until it reports that it has started before loading on the main thread.
     */
    final void launchAndLoad(final AdLoader.LoadCallback callback, final AdContext adInfo, final AdConfig adUnit, final String key, 
    						final long startTime, final AdResultCallback loader) {
        final AdInfoHolder result = new AdInfoHolder();
        // The launch and wait are skipped when an instance already exists, and the task is posted
        // at once.
        if(NActivity.getInstance() == null){
        	registerStartReceiver(adInfo.getContext());
        	Intent intent = new Intent(adInfo.getContext(), NActivity.class);
			// Needed because startActivity from a context that is not an Activity requires a new
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adInfo.getContext().startActivity(intent);
			// Waiting on the main thread would block onReceive, which is delivered there, so only
			// other threads wait.
			if (Looper.getMainLooper().getThread() != Thread.currentThread()){
				scheduleTimeout();
				if (waitThread != null) {
					try {
						synchronized (waitThread) {
							if (!started) {
								waitThread.wait();
							}
							// After a timeout the receiver is still registered and the timer's
							// thread still runs.
							timer.cancel();
							// started still false means the receiver never ran, so this thread
							// unregisters it.
							if (!started) {
								adInfo.getContext().unregisterReceiver(receiver);
								receiver = null;
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
        }
		// Posted in every case: activity already there, started, or timed out.
		new Handler(Looper.getMainLooper()).post(new MopubInterstitialTask(this, adUnit, callback, loader, adInfo, key, startTime, result));
    }



	private void loadNative(AdLoader.LoadCallback callback, AdContext adInfo, AdConfig adUnit, String key,
			long startTime, AdResultCallback loader) {
		String mopubId = null;
		MoPubAdRenderer renderer = null;
		NativeAdInfo nativeInfo = adInfo.getNativeInfo();
		if (nativeInfo != null) {
			mopubId = nativeInfo.adUnitId;
			renderer = nativeInfo.renderer;
		}
		final AdInfoHolder result;
		// A native request cannot go ahead without a renderer from the caller's NativeAdInfo.
		if (renderer == null) {
			if (LogUtils.isDebug()) {
				LogUtils.e(TAG, "[mId:" + adUnit.getModuleId(),
						"]requestMopubNative(Failed to load Ad, MoPubAdRenderer is null, you should pass MoPubAdRenderer)");
			}
			result = null;
			// The isDone check lets the callback finish only once, since the placement load shares
			// this loader.
			if (!loader.isDone()) {
				loader.finish();
				callback.onLoadFinished(result);
			}
		}else{
			result = new AdInfoHolder();
			new Handler(Looper.getMainLooper()).post(new NativeRequest(this, nativeInfo, adInfo, key, startTime, loader, result, adUnit, callback, renderer, mopubId));
		}
	}

	private void loadRewardedVideo(final AdLoader.LoadCallback callback, final AdContext adInfo,
			final AdConfig adUnit, final String key, final long startTime,
			final AdResultCallback loader) {
		Activity ctx = null;
		// The rewarded path needs an Activity; any other context ends with a null result.
		if (adInfo.getContext() instanceof Activity) {
			ctx = (Activity) adInfo.getContext();
		}
		if (ctx == null) {
			LogUtils.e(TAG, "[mId:" + adUnit.getModuleId(),
					"]requestMopubRewardsVedio( requset MopubRewardsVedio needs Activity！)");
			callback.onLoadFinished(null);
		} else {
			// MoPub is given the activity before the listener is set and the load begins.
			MoPub.onCreate(ctx);
			final String adUnitId = key;
            final RewardedAdUnit rewardedAdUnit = new RewardedAdUnit(adUnitId);
            
            final AdInfoHolder result = new AdInfoHolder();
            // The listener gets this request's state, so load events for adUnitId are reported
            // through it.
            MoPubRewardedVideos.setRewardedVideoListener(new RewardedVideoListener(this, adInfo, startTime, loader, rewardedAdUnit, result, adUnit, callback, adUnitId));
            MoPubRewardedVideos.loadRewardedVideo(adUnitId);
            
            // The requested event is sent after the load call, tagged with the key used for the
            // request.
            AdEventTracker.requested(adInfo, AdStyle.mopub_rewards_vedio, key, null).send();
		}
	}
	private void registerStartReceiver(Context context) {
		// Records the caller as the waiter and resets started, so a flag left over from an earlier
		// launch is not reused.
		waitThread = Thread.currentThread();
		started = false;
		receiver = new NActivityReceiver();
		// Only broadcasts with this action reach NActivityReceiver.
		IntentFilter intentFilter = new IntentFilter("wait.nactivity.start");
		// From Android 14 a receiver of the app's own broadcasts must be registered as not
		// exported, or registering throws.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, intentFilter);
		}
	}
	private void scheduleTimeout(){
		timer = new Timer();
		// A new Timer per launch fires TimeoutTask for waitThread once, 4000 ms (4 seconds) later.
		timer.schedule(new TimeoutTask(waitThread), 4000);
	}
	public class NActivityReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				LogUtils.i("NActivity", "NActivityReceiver onReceive in MopubRequest");
				if(waitThread!=null){
					// Setting started and calling notify under the same monitor as the waiter
					// wakes it, or makes it skip the wait.
					synchronized (waitThread) {
						started = true;
						waitThread.notify();
						// Unregisters through the field, and cancels the timer, so the timeout
						// does not fire after a successful start.
						if(receiver!=null)
							context.unregisterReceiver(receiver);
						if(timer!=null){
							timer.cancel();
						}
					}
				}
			}
		}
	}
}
