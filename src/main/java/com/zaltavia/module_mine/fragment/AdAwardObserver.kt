/*
 * Handles the server's answer on whether a reward can be claimed. A `can` of 0 shows a loading
 * dialog and loads a reward video through FloatingWindow4, 1 and 2 only show a toast, and any
 * other value does nothing.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.reward.FloatingWindow4
import kotlin.jvm.internal.Ref
import app.report.ReportManager

class AdAwardObserver (val fragment: MainMarket2FragmentNew,
                       val adId: String,
                       val type: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
    override fun onNext(dto: RespDTO<SkinCanAwardData>) {
        when (dto.data.busData.can) {
            0 -> {
                // Shared with AdShowListener, which sets it on onReward; if that never fires, the
                // fragment is told false when the video succeeds.
                val rewarded = Ref.BooleanRef()
                rewarded.element = false
                LoadingDialog.show(fragment.requireContext())
                val floatingWindow = FloatingWindow4(fragment.requireActivity())
                // Both listeners are registered before loadVideo, so the load starts with them in
                // place.
                floatingWindow.setOnLoadListener(AdLoadListener())
                floatingWindow.setRewardVideoListener(
                    AdShowListener(
                        this,
                        rewarded
                    )
                )
                floatingWindow.loadVideo()
            }
            1 -> ToastUtil.showToast("请稍后再来")
            2 -> ToastUtil.showToast("今日已领完，请明日再来")
        }
    }

    class AdLoadListener : FloatingWindow4.OnLoadListener {
        override fun onLoad(adId: String?) {
            // The !! throws if the ad SDK passes a null id.
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }
}
