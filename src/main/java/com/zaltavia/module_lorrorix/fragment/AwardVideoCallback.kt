/*
 * Decides from a skin award eligibility response whether to play a rewarded video. A can value of
 * 0 opens a loading dialog and shows an AdLoader whose listeners report the load and settle the
 * reward, 1 and 2 show refusal toasts, and other values do nothing. The fragment, adType and
 * position are kept so AwardVideoListener can pass them on to handleRewardResult.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import kotlin.jvm.internal.Ref

class AwardVideoCallback(val fragment: OperationHomeSkin11_1Fragment, val adType: String, val position: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
    override fun onNext(respDTO: RespDTO<SkinCanAwardData>) {
        when (respDTO.data.busData.can) {
            0 -> {
                // Starts false and is shared by reference with AwardVideoListener, whose onReward
                // sets it, so the later result call sees whether the reward callback fired.
                val rewarded = Ref.BooleanRef().apply { element = false }
                // Stays open until AwardVideoListener cancels it on a show or fail callback.
                LoadingDialog.show(fragment.requireContext())
                AdLoader(fragment.requireActivity()).apply {
                    setLoadListener(AdLoadListener())
                    setRewardListener(AwardVideoListener(this@AwardVideoCallback, rewarded))
                    show()
                }
            }
            1 -> {
                ToastUtil.showToast("请稍后再来")
            }
            2 -> {
                ToastUtil.showToast("今日已领完，请明日再来")
            }
            else -> {
            }
        }
    }
}
