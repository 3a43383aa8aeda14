/*
 * Plays a Sigmob reward video for the luck bag task and reports the reward only after the ad
 * closes. The rewarded flag is a shared reference passed in by the caller. onRewardAdRewarded sets
 * it, and onRewardAdClosed reads it to decide whether to post the luck bag event. The caller can
 * therefore also see whether a reward was granted. Every load or play failure closes the loading
 * dialog and shows a toast.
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
import task.config.TaskType
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class WindRewardVideoListener(val ad: WindRewardVideoAd, val rewarded: Ref.BooleanRef) :
    WindRewardVideoAdListener {
    override fun onRewardAdLoadSuccess(adId: String?) {
        // The ad is shown as soon as it loads, with an empty options map.
        ad.show(HashMap<String, String>())
    }

    override fun onRewardAdPreLoadFail(adId: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardAdPreLoadSuccess(adId: String?) {

    }

    override fun onRewardAdPlayStart(adId: String?) {
        // The loading dialog stays up until playback starts.
        LoadingDialog.cancel()
    }

    override fun onRewardAdPlayEnd(adId: String?) {

    }

    override fun onRewardAdClosed(adId: String?) {
        LoadingDialog.cancel()
        // The event is posted at close rather than when the reward arrives. Closing without a
        // reward posts nothing. The message matches the one RewardVideoInteractionListener posts.
        if (rewarded.element) {
            EventBus.getDefault()
                .post(
                    EventMessage(
                        6007,
                        LuckBagUploadData(TaskType.TASK4.rule_id, "")
                    )
                )
        }
    }

    override fun onRewardAdClicked(adId: String?) {

    }

    override fun onRewardAdLoadError(error: WindAdError?, adId: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardAdPlayError(error: WindAdError?, adId: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardAdRewarded(info: WindRewardInfo?, adId: String?) {
        // Only records the reward. The event is posted later, when the ad closes.
        rewarded.element = true
    }
}
