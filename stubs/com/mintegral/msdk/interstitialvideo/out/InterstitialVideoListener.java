// Stand-in for the Mintegral SDK: interstitial video callbacks (the stand-in only reports failures).
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {

    void onLoadSuccess(String placementId);

    void onVideoLoadSuccess(String placementId);

    void onVideoLoadFail(String errorMsg);

    void onAdShow();

    void onAdClose(boolean isCompleteView);

    void onShowFail(String errorMsg);

    void onVideoAdClicked(String placementId);

    void onVideoComplete(String placementId);

    void onEndcardShow(String placementId);
}
