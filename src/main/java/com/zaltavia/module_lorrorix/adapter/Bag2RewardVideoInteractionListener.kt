/*
 * Reacts to playback events of a rewarded video from the ads SDK. The loading dialog is closed
 * when the ad shows, closes or fails. A verified reward posts an EventBus message carrying the
 * TASK4 rule id. Bag2RewardVideoLoadListener attaches a new instance to each loaded ad.
 */
package com.zaltavia.module_lorrorix.adapter

import android.os.Bundle
import android.util.Log
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus
import task.config.TaskType

class Bag2RewardVideoInteractionListener : TTRewardVideoAd.RewardAdInteractionListener {

    override fun onAdShow() {
        LoadingDialog.cancel()
    }

    override fun onAdVideoBarClick() {}

    override fun onAdClose() {
        LoadingDialog.cancel()
    }

    override fun onVideoComplete() {}

    /**
     * An error also cancels the dialog, so the dialog cannot stay open when onAdShow never
     * arrives.
     */
    override fun onVideoError() {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
        Log.e("XXXXXXXXXcsj", "1111111111111")
    }

    override fun onRewardVerify(p0: Boolean, p1: Int, p2: String?, p3: Int, p4: String?) {
        // Runs only when p0 reports a verified reward. It sends code 6007 with the TASK4 rule id.
        if (p0) {
            EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(TaskType.TASK4.rule_id, "")))
        }
    }

    /**
     * Ignored: the reward event comes only from onRewardVerify.
     */
    override fun onRewardArrived(p0: Boolean, p1: Int, p2: Bundle?) {}

    override fun onSkippedVideo() {}

}
