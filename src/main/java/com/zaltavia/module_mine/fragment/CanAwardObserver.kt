package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.common.base.frame.observer.BaseObserver
import app.common.ad.loader.AdLoader
import kotlin.jvm.internal.Ref

class CanAwardObserver(val fragment: SkinHomePage10Fragment, val awardId: String, val awardType: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
    override fun onNext(t: RespDTO<SkinCanAwardData>) {
        val data = t.data.busData
        when (data.can) {
            0 -> {
                //可以领取
                val rewarded = Ref.BooleanRef()
                rewarded.element = false
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(fragment.requireActivity())
                adLoader.setAdLoadListener(AdLoadListener())
                adLoader.setAdShowListener(AdShowListener(this, rewarded))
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
