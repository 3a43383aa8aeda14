package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.reward.FloatingWindow4
import kotlin.jvm.internal.Ref

class AwardVideoSubscriber(val fragment: OperationHomeSkin3Fragment, val rewardKey: String, val rewardType: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(dto: RespDTO<SkinCanAwardData>) {

        when (dto.data.busData.can) {
            0 -> {
                // set once the video grants its reward
                val rewarded = Ref.BooleanRef()
                rewarded.element = false
                LoadingDialog.show(fragment.requireContext())

                FloatingWindow4(
                    fragment.requireActivity()
                ).run {

                    setAdLoadListener(AdLoadListener())

                    setVideoAdCallback(VideoAdCallback(this@AwardVideoSubscriber, rewarded))

                    load()
                }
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
