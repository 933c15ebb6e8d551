/*
 * Receives MoPub banner callbacks for one BannerRequest. It reports load, failure, click and
 * expand events with elapsed times to AdEventTracker and forwards them to the request's callback.
 * The first load or failure completes the request's load state and calls onLoadFinished, unless
 * the state was already done.
 */
package com.st.adsdk.adapter;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.snail.utilsdk.LogUtils;
import com.st.adsdk.AdStyle;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdEventTracker;

class MoPubBannerListener implements MoPubView.BannerAdListener {
    final BannerRequest holder;
    /**
     * Set by the first onBannerLoaded or onBannerFailed call, so any later load or failure
     * callback on this listener is ignored.
     */
    private boolean loadFinished;

    MoPubBannerListener(BannerRequest request) {
        this.holder = request;
        loadFinished = false;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        if (!loadFinished) {
            loadFinished = true;
            //加载成功事件统计
            long passTime = System.currentTimeMillis() - holder.startTime;
            AdEventTracker.loaded(holder.context, AdStyle.mopub_banner, holder.adUnitId, null, passTime).send();
            // If the request already finished, the late banner is destroyed and onLoadFinished is
            // not called a second time.
            if (holder.loadState.isDone()) {//已经结束了，销毁横幅
                if (null != banner) {
                    banner.destroy();
                }
            } else {
                // Marks the state done before delivering, so later checks of isDone see the
                // request as finished.
                holder.loadState.finish();
                List<Object> holders = new ArrayList<>();
                holders.add(banner);

                // The banner is stored as a single-entry list under its ad unit id.
                holder.adInfo.addEntries(holder.adUnitId, holders);
                if (LogUtils.isDebug()) {
                    LogUtils.d("Ad_SDK", "[mId:" + holder.config.getModuleId() + "]requestMopubBanner(onAdLoaded)");
                }
                // adInfo is initialised before the callback so the receiver gets it ready to use.
                holder.adInfo.init(holder.context, holder.config, null);

                holder.callback.onLoadFinished(holder.adInfo);
            }
        }
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        if (!loadFinished) {
            loadFinished = true;
            String errorMsg = errorCode.toString();
            //加载失败事件统计
            long passTime = System.currentTimeMillis() - holder.startTime;
            AdEventTracker.failed(holder.context, AdStyle.mopub_banner, holder.adUnitId, null, passTime, "mopub_error:" + errorMsg).send();
            if (LogUtils.isDebug()) {
                LogUtils.e("Ad_SDK", "[mId:" + holder.config.getModuleId() + "]requestMopubBanner(Failed to load Ad)," + "adUnitId:" + holder.adUnitId, ", errorMsg:", errorMsg, ")");
            }
            // A failed banner is destroyed whether or not the request is still pending.
            if (null != banner) {
                banner.destroy();
            }
            // A null result tells the callback the load failed.
            if (!holder.loadState.isDone()) {//没有结束才会回调
                holder.loadState.finish();
                holder.callback.onLoadFinished(null);
            }
        }
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        //点击事件统计
        long passTime = holder.adInfo.getClickElapsed(banner);
        AdEventTracker.clicked(holder.context, AdStyle.mopub_banner, holder.adUnitId, null, passTime).send();
        if (LogUtils.isDebug()) {
            LogUtils.i("Ad_SDK", "[mId:" + holder.config.getModuleId(), "]requestMopubBanner(onBannerClicked)", ",time=" + passTime);
        }
        //点击回调
        holder.callback.onAdClicked(banner);
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        //横幅扩展事件统计
        long passTime = holder.adInfo.getShowElapsed(banner);
        AdEventTracker.showed(holder.context, AdStyle.mopub_banner, holder.adUnitId, null, passTime).send();
        if (LogUtils.isDebug()) {
            LogUtils.i("Ad_SDK", "[mId:" + holder.config.getModuleId(), "]requestMopubBanner(onBannerExpanded)", ",time=" + passTime);
        }
        //横幅扩展回调
        holder.callback.onAdShowed(banner);
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }
}
