package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import lib.core.ad.loader.AdLoader
import lib.core.frame.common.observer.BaseObserver
import kotlin.jvm.internal.Ref

class CanAwardObserver(
    val fragment: SkinHomePage11_1Fragment,
    val adId: String,
    val awardType: Int
) : BaseObserver<RespDTO<SkinCanAwardData>>() {
    override fun onNext(respDTO: RespDTO<SkinCanAwardData>) {
        // Values other than 0, 1 and 2 do nothing.
        when (respDTO.data.busData.can) {
            // Award available: play a rewarded video first
            0 -> {
                // A fresh flag for each ad, shared with AdStateListener. onReward sets it and the
                // claim reads it.
                val rewardFlag = Ref.BooleanRef()
                rewardFlag.element = false
                // Stays open until AdStateListener cancels it on show or on failure.
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(fragment.requireActivity())
                adLoader.setLoadListener(AdLoadListener())
                adLoader.setStateCallback(AdStateListener(this, rewardFlag))
                adLoader.load()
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
