// Stands in for the Baidu ad SDK's com.baidu.mobads.sdk.api.ExpressInterstitialListener (not served).
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();
    void onAdClick();
    void onAdClose();
    void onAdFailed(int errorCode, String message);
    void onNoAd(int errorCode, String message);
    void onADExposed();
    void onADExposureFailed();
    void onVideoDownloadSuccess();
    void onVideoDownloadFailed();
    void onLpClosed();
}
