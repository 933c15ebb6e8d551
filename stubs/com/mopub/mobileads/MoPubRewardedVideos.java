// Stand-in for the MoPub SDK: no network. A rewarded video load reports MoPubErrorCode.NO_FILL,
// a show reports MoPubErrorCode.VIDEO_NOT_AVAILABLE, both asynchronously on the main Looper to
// the listener set at that time.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

public final class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static synchronized void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MoPubRewardedVideoListener current = currentListener();
                if (current != null) {
                    current.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public static void showRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MoPubRewardedVideoListener current = currentListener();
                if (current != null) {
                    current.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                }
            }
        });
    }

    private static synchronized MoPubRewardedVideoListener currentListener() {
        return listener;
    }
}
