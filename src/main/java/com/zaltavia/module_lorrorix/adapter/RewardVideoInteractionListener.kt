/*
 * Reacts to reward video playback for the luck bag task. It closes the loading dialog once the
 * video shows, closes or fails, and reports a verified reward as an event.
 */
package com.zaltavia.module_lorrorix.adapter

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.event.EventMessage
import task.config.TaskType
import org.greenrobot.eventbus.EventBus

/**
 * describe: 福袋任务激励视频交互监听
 */
class RewardVideoInteractionListener : TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * The loading dialog stays up until the video actually appears.
     */
    override fun onAdShow() {
        LoadingDialog.cancel()
    }

    override fun onAdVideoBarClick() {

    }

    override fun onAdClose() {
        LoadingDialog.cancel()
    }

    override fun onVideoComplete() {

    }

    override fun onVideoError() {
        // The toast is shown after the dialog is dismissed, so the message is not covered.
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    /**
     * The event is posted only when rewardVerify is true and errorCode is 0.
     */
    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
        if (!rewardVerify || errorCode != 0) return
        // The message 6007 carries TASK4's rule id and an empty second value.
        // WindRewardVideoListener posts the same message, so subscribers handle both ad sources
        // alike.
        EventBus.getDefault()
            .post(
                EventMessage(
                    6007,
                    LuckBagUploadData(TaskType.TASK4.rule_id, "")
                )
            )
    }

    override fun onRewardArrived(rewardVerify: Boolean, rewardAmount: Int, extra: Bundle?) {

    }

    override fun onSkippedVideo() {

    }
}
