/*
 * Handles the can-award reply: status 0 plays a rewarded video, and 1 and 2 show toasts. A
 * Ref.BooleanRef is created in onNext and handed to AdShowListener, where onReward sets it and
 * each notifyReward call reads it along with the fragment, tag and count. A loading dialog opens
 * before the ad loads and is closed by any show callback or by fail.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import kotlin.jvm.internal.Ref
import app.report.ReportManager

class CanAwardObserver(val fragment: SkinHomePage5Fragment, val tag: String, val count: Int) :
    BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(t: RespDTO<SkinCanAwardData>) {
        val busData = t.data.busData

        // Any other value matches no branch and does nothing.
        val canAwardStatus = busData.can
        when (canAwardStatus) {
            0 -> {
                // Starts false, so notifyReward gets true only if onReward ran before it.
                val ref = Ref.BooleanRef()
                ref.element = false
                LoadingDialog.show(fragment.requireContext())
                // Both listeners are set before load() so they are in place when loading starts.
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



    /**
     * Csj and Gdt notify the reward on playback success, while Sigmob and Rs notify it on show and
     * only report on success.
     */
    class AdShowListener(val canAwardObserver: CanAwardObserver, val ref: Ref.BooleanRef) :
        AdLoader.RewardVideoListener {
        override fun onReward() {
            ref.element = true
        }

        override fun onCsjSuccess() {
            //播放完成
            ReportManager.reportAdComplete("1", 1)
            SkinHomePage5Fragment.notifyReward(
                canAwardObserver.fragment,
                ref.element,
                canAwardObserver.tag,
                canAwardObserver.count
            )
        }

        override fun onGdtSuccess() {
            //播放完成
            ReportManager.reportAdComplete("2", 1)
            SkinHomePage5Fragment.notifyReward(
                canAwardObserver.fragment,
                ref.element,
                canAwardObserver.tag,
                canAwardObserver.count
            )
        }

        override fun onSigmobSuccess() {
            //播放完成
            ReportManager.reportAdComplete("3", 1)
        }

        override fun onRsSuccess() {
            //播放完成
            ReportManager.reportAdComplete("4", 1)
        }

        /**
         * Show callbacks close the dialog opened in onNext; success callbacks leave it open.
         */
        override fun onCsjShow() {
            LoadingDialog.cancel()
        }

        override fun onGdtShow() {
            LoadingDialog.cancel()
        }

        override fun onSigmobShow() {
            LoadingDialog.cancel()
            SkinHomePage5Fragment.notifyReward(
                canAwardObserver.fragment,
                ref.element,
                canAwardObserver.tag,
                canAwardObserver.count
            )
        }

        override fun onRsShow() {
            LoadingDialog.cancel()
            SkinHomePage5Fragment.notifyReward(
                canAwardObserver.fragment,
                ref.element,
                canAwardObserver.tag,
                canAwardObserver.count
            )
        }

        /**
         * Closes the dialog and shows a retry toast; no reward is notified.
         */
        override fun fail() {
            LoadingDialog.cancel()
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }
    }

    /**
     * Same as the top-level AdLoadListener; a null codeId throws.
     */
    internal class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(codeId: String?) {
            ReportManager.reportAdRequest(codeId!!, 1)
        }
    }
}
