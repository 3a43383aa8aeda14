/*
 * Decides from the server's can value whether a skin award may be claimed by watching a reward
 * video. On 0 it shows a loading dialog and builds a RewardVideoManager. That manager gets an
 * AdLoadListener and a RewardVideoCallback, which holds this observer and a new reward flag. On 1
 * and 2 it only shows a toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.manager.RewardVideoManager
import kotlin.jvm.internal.Ref

class SkinAwardObserver(
    val fragment: OperationHomeSkin11_2Fragment,
    val awardId: String,
    val awardType: Int
) : BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(t: RespDTO<SkinCanAwardData>) {
        // Any value of can other than 0, 1 or 2 does nothing.
        when (t.data.busData.can) {
            0 -> {
                // 允许领取广告，发起广告请求
                val rewarded = Ref.BooleanRef()
                rewarded.element = false
                LoadingDialog.show(fragment.requireContext())
                val rewardVideo = RewardVideoManager(fragment.requireActivity())
                rewardVideo.setAdLoadListener(AdLoadListener())
                // The callback reads fragment, awardId and awardType from this observer when a
                // success arrives.
                rewardVideo.setCallback(RewardVideoCallback(this, rewarded))
                rewardVideo.show()
            }
            1 -> {
                ToastUtil.showToast("请稍后再来")
            }
            2 -> {
                ToastUtil.showToast("今日已领完，请明日再来")
            }
        }
    }
}
