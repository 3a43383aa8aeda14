// Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.TTRewardVideoAd (not served).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);
    void setDownloadListener(TTAppDownloadListener listener);
    int getInteractionType();
    void showRewardVideoAd(Activity activity);
    void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene);

    interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onSkippedVideo();
        default void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }
        default void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        }
    }
}
