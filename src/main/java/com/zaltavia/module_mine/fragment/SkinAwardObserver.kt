/*
 * Acts on the server's answer about claiming a skin award. A can value of 0 starts a rewarded ad,
 * 1 and 2 show toasts, and any other value does nothing. The fragment, ad id and award type kept
 * here are read back by AdRewardListener when it requests the award.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref
import app.report.ReportManager

class SkinAwardObserver(
    val fragment: SkinHomePage3Fragment,
    val adId: String,
    val awardType: Int
) : BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(t: RespDTO<SkinCanAwardData>) {
        when (t.data.busData.can) {
            0 -> {
                // Each ad gets a fresh flag, which AdRewardListener sets on reward and passes to
                // requestAward.
                val ref = Ref.BooleanRef()
                ref.element = false
                LoadingDialog.show(fragment.requireContext())
                // Inside this class, AdLoadListener() resolves to the nested class below, not the
                // package-level class of the same name.
                AdLoader(fragment.requireActivity()).apply {
                    // 设置广告加载监听器
                    setAdLoadListener(AdLoadListener())
                    // 设置广告观看监听器
                    setAdShowListener(AdRewardListener(this@SkinAwardObserver, ref))
                    // 开始加载广告数据
                    load()
                }
            }
            1 -> ToastUtil.showToast("请稍后再来")
            2 -> ToastUtil.showToast("今日已领完，请明日再来")
        }
    }

    /**
     * 广告回调
     */
    class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            // A null ad_id throws NullPointerException before any report is sent.
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }
}
