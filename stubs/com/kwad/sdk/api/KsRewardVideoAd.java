// Stands in for the Kuaishou ad SDK's com.kwad.sdk.api.KsRewardVideoAd (not served).
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsRewardVideoAd {
    boolean isAdEnable();
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);
    void showRewardVideoAd(Activity activity);
    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onRewardVerify();
        default void onVideoSkipToEnd(long playDuration) {
        }
        default void onRewardStepVerify(int taskType, int currentTaskStatus) {
        }
        default void onExtraRewardVerify(int extraRewardType) {
        }
    }
}
