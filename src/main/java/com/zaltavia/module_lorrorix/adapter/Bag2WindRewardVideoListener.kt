/*
 * Runs a Sigmob rewarded video from load to close. The ad is shown as soon as loading succeeds.
 * The loading dialog is closed on play start, on close and on each failure. The TASK4 reward event
 * is posted only when the ad closes after a reward was granted. The reward flag lives in the
 * BooleanRef passed in, so its creator sees the same value.
 */
package com.zaltavia.module_lorrorix.adapter

import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.event.EventMessage
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import task.config.TaskType

class Bag2WindRewardVideoListener(
    private val ad: WindRewardVideoAd,
    private val rewarded: Ref.BooleanRef
) : WindRewardVideoAdListener {

    override fun onRewardAdPlayStart(p0: String?) {
        LoadingDialog.cancel()
    }

    override fun onRewardAdClosed(p0: String?) {
        LoadingDialog.cancel()
        // Posting waits for the close rather than firing in onRewardAdRewarded, so the event goes
        // out once the user leaves the ad. With no reward, the close only dismisses the dialog.
        if (rewarded.element){
            EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(TaskType.TASK4.rule_id, "")))
        }
    }

    override fun onRewardAdLoadError(p0: WindAdError?, p1: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardAdPlayError(p0: WindAdError?, p1: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardAdPreLoadFail(p0: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardAdClicked(p0: String?) {}

    override fun onRewardAdPreLoadSuccess(p0: String?) {}

    override fun onRewardAdLoadSuccess(p0: String?) {
        // The ad is shown with an empty option map right after loading succeeds.
        ad.show(hashMapOf<String, String>())
    }

    override fun onRewardAdPlayEnd(p0: String?) {}

    override fun onRewardAdRewarded(p0: WindRewardInfo?, p1: String?) {
        // Only sets the flag here; onRewardAdClosed reads it and posts the event.
        rewarded.element = true
    }
}
