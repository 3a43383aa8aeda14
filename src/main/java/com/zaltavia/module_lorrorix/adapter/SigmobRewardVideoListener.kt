/*
 * Drives a Sigmob rewarded video from load to close through a shared rewarded flag. A successful
 * load shows the ad. Play start dismisses the loading dialog. Load, preload and play errors
 * dismiss it and show a toast. onRewardAdRewarded only sets the flag. Event 6007 with the TASK4
 * rule id is posted only when the ad closes with the flag set, so the reward is reported after the
 * user leaves the ad.
 */
package com.zaltavia.module_lorrorix.adapter

import app.common.frame.base.event.Event
import task.config.TaskType
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * rewarded belongs to the caller, so the flag set here is visible outside. If it is still true
 * from an earlier ad, closing posts the event without a new reward.
 */
class SigmobRewardVideoListener(val ad: WindRewardVideoAd, val rewarded: Ref.BooleanRef) :
    WindRewardVideoAdListener {


    override fun onRewardAdClosed(placementId: String?) {
        LoadingDialog.cancel()
        // The dialog is cancelled on every close, whether or not a reward was earned.
        if (rewarded.element) {//视频完整播放
            EventBus.getDefault().post(Event<Any>(6007, LuckBagUploadData(TaskType.TASK4.rule_id, "")))
        }
    }

    override fun onRewardAdLoadError(error: WindAdError?, placementId: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardAdLoadSuccess(placementId: String?) {
        // Shows the ad instance passed to the constructor, with an empty options map, as soon as
        // loading succeeds.
        ad.show(hashMapOf())
    }

    override fun onRewardAdClicked(placementId: String?) {

    }

    override fun onRewardAdPlayEnd(placementId: String?) {

    }

    override fun onRewardAdPlayError(error: WindAdError?, placementId: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    /**
     * The dialog is dismissed only once playback starts, not on load success.
     */
    override fun onRewardAdPlayStart(placementId: String?) {
        LoadingDialog.cancel()
    }

    override fun onRewardAdPreLoadFail(placementId: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardAdPreLoadSuccess(placementId: String?) {

    }

    /**
     * Only records the reward here. Posting waits for onRewardAdClosed.
     */
    override fun onRewardAdRewarded(info: WindRewardInfo?, placementId: String?) {
        //视频完整播放
        rewarded.element = true


    }
}
