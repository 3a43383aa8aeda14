/*
 * Handles a rewarded-video ad's playback events. Showing, closing and video errors each dismiss
 * the LoadingDialog, and an error also shows a toast. A verified reward posts event 6007 on the
 * default EventBus, carrying the TASK4 rule id and an empty second field. The other callbacks do
 * nothing.
 */
package com.zaltavia.module_lorrorix.adapter

import android.os.Bundle
import app.common.frame.base.event.Event
import task.config.TaskType
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus

class LuckBagRewardAdListener :
    TTRewardVideoAd.RewardAdInteractionListener {

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
        // Posts event 6007 with the TASK4 rule id when rewardVerify reports a verified view.
        if (rewardVerify) {
            EventBus.getDefault().post(Event(6007, LuckBagUploadData(TaskType.TASK4.rule_id, "")))
        }
    }

    override fun onSkippedVideo() {

    }

    override fun onAdShow() {
        // The loading dialog stays up until the ad is actually visible.
        LoadingDialog.cancel()

    }

    override fun onAdVideoBarClick() {

    }

    override fun onAdClose() {
        // Cancelling here as well means the dialog is gone after close even if onAdShow never
        // fired.
        LoadingDialog.cancel()
    }

    override fun onVideoComplete() {

    }

    override fun onVideoError() {
        // A playback error ends the flow without posting any reward event.
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardArrived(
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?
    ) {

    }
}
