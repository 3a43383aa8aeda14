// Stands in for the Kuaishou ad SDK's com.kwad.sdk.api.KsLoadManager (not served): the ad loader.
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    void loadNativeAd(KsScene scene, NativeAdListener listener);
    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);
    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);
    void loadDrawAd(KsScene scene, DrawAdListener listener);

    interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);
        default void onRewardVideoResult(List<KsRewardVideoAd> ads) {
        }
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    interface DrawAdListener {
        void onError(int code, String msg);
        void onDrawAdLoad(List<KsDrawAd> ads);
    }
}
