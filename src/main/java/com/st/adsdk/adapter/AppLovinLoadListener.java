/*
 * Receives the result of one AppLovin ad load and hands it to the adapter's success or failure
 * path, together with every value captured at construction. The first callback stores the ad in
 * the holder when loading succeeds.
 */
package com.st.adsdk.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.st.adsdk.AdContext;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdInfoHolder;
import unnamed.AdResultCallback;
import unnamed.InterstitialHolder;

/**
 * Relays a single AppLovin outcome to the adapter. sdkChecked belongs to this request, so the
 * first of received or failed wins and later calls are ignored.
 */
class AppLovinLoadListener implements AppLovinAdLoadListener {
	/**
	 * Most of these fields exist only to be passed back unchanged to AppLovinAdapter.onAdLoaded or
	 * onAdFailed.
	 */
	final AppLovinAdapter adapter;
	final InterstitialHolder holder;
	final AdContext adInfo;
	final AdConfig adUnit;
	final String adId;
	final long startTime;
	final AdResultCallback loader;
	final AdInfoHolder result;
	final String[] adIds;
	final int index;
	final AdLoader.LoadCallback callback;
	boolean sdkChecked;
	
	AppLovinLoadListener(AppLovinAdapter adapter, InterstitialHolder holder,
			AdContext adInfo, AdConfig adUnit, String adId, long startTime,
			AdResultCallback loader, AdInfoHolder result, String[] adIds,
			int index, AdLoader.LoadCallback callback) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.adInfo = adInfo;
		this.adUnit = adUnit;
		this.adId = adId;
		this.startTime = startTime;
		this.loader = loader;
		this.result = result;
		this.adIds = adIds;
		this.index = index;
		this.callback = callback;
	}
	
	
	@Override
	public void adReceived(AppLovinAd ad) {
		if (sdkChecked) return;
		sdkChecked = true;
		// The ad goes into the holder before onAdLoaded is called, so the adapter can read it from
		// holder.
		holder.ad = ad;
		adapter.onAdLoaded(adInfo, adUnit.getStyle(), adId, null, startTime, loader, result, holder, adUnit, adIds, index, callback);
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		if (sdkChecked) return;
		sdkChecked = true;
		// The numeric code is passed as text, so error 3 arrives as "3".
		adapter.onAdFailed(adInfo, adUnit.getStyle(), adId, null, startTime, "" + errorCode, adIds, index, adUnit, result, callback, loader);
	}
	
}
