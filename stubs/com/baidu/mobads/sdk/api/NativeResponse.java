// Stands in for the Baidu ad SDK's com.baidu.mobads.sdk.api.NativeResponse (not served): one self-rendered ad.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    int ACTION_TYPE_LANDING_PAGE = 1;
    int ACTION_TYPE_APP_DOWNLOAD = 2;
    int ACTION_TYPE_DEEP_LINK = 3;

    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImageUrl();
    String getBaiduLogoUrl();
    String getAdLogoUrl();
    String getBrandName();
    String getAppName();
    int getAdActionType();
    int getDownloadStatus();

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);
    void recordImpression(View view);

    /** Plays this ad's video in [view] (the portrait draw feed), telling [callback] as it enters and is ready. */
    void mainPicVideoToVideoViewFlow(FeedPortraitVideoView view, PlayNewVideoCallBack callback);

    interface AdInteractionListener {
        default void onADExposed() {
        }
        default void onADExposureFailed(int reason) {
        }
        default void onADExposureFailed() {
        }
        default void onADStatusChanged() {
        }
        default void onAdClick() {
        }
        default void onADClicked() {
        }
        default void onAdUnionClick() {
        }
        default void onAdSwitch() {
        }
    }

    interface VideoLifecycleListener {
        void onReady();
        void onVideoStart();
        void onPause();
        void onResume();
        void onComplete();
        void onError(int what, int extra, String msg);
        default void onCacheSuccess() {
        }
    }

    interface PlayNewVideoCallBack {
        void onReady();
        void onEnter();
        void onError(int errorCode);
    }
}
