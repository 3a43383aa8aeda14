package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import lib.common.ad.loader.AdLoader
import lib.common.base.core.http.BaseObserver
import kotlin.jvm.internal.Ref

class CanAwardObserver(val fragment: SkinHomePage5Fragment, val tag: String, val count: Int) :
    BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(t: RespDTO<SkinCanAwardData>) {
        val busData = t.data.busData

        val canAwardStatus = busData.can
        // Only 0 plays a rewarded video; 1 and 2 show a toast, and other values do nothing.
        when (canAwardStatus) {
            0 -> {
                // Shared with AdShowListener, which sets it in onReward and passes it on to
                // notifyReward.
                val ref = Ref.BooleanRef()
                ref.element = false
                // AdShowListener closes this dialog when an ad shows or loading fails.
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(fragment.requireActivity())
                adLoader.apply {
                    setAdLoadListener(AdLoadListener())
                    setRewardVideoListener(AdShowListener(this@CanAwardObserver, ref))
                    load()
                }
            }
            1 -> ToastUtil.showToast("请稍后再来")
            2 -> ToastUtil.showToast("今日已领完，请明日再来")
        }
    }


}
