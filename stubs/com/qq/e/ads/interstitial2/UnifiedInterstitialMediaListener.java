// Stands in for Tencent GDT ad SDK's com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener (not served): the
// video events of an interstitial; the stand-in's show reports start and complete.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();
    void onVideoLoading();
    void onVideoReady(long videoDuration);
    void onVideoStart();
    void onVideoPause();
    void onVideoComplete();
    void onVideoError(AdError error);
    void onVideoPageOpen();
    void onVideoPageClose();
}
