/*
 * Handles the server's answer to whether an award can be claimed: a can value of 0 shows a loading
 * dialog and loads a rewarded ad, while 1 and 2 only show a toast. AdShowListener closes the
 * dialog when any ad network shows or loading fails. When an ad succeeds, it reports completion
 * and calls the fragment's receiveAward. A Ref.BooleanRef created for each load is shared between
 * onReward, which sets it, and the success callbacks, which read it, so the award call learns
 * whether the reward event came first.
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

/**
 * Keeps the fragment, award id and award type so the ad callbacks can claim this award on the
 * fragment once an ad finishes.
 */
class CanAwardObserver(val fragment: SkinHomePage10Fragment, val awardId: String, val awardType: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
    override fun onNext(t: RespDTO<SkinCanAwardData>) {
        val data = t.data.busData
        // Only 0, 1 and 2 are handled; any other value of can does nothing.
        when (data.can) {
            0 -> {
                //可以领取
                val rewarded = Ref.BooleanRef()
                // A fresh flag starts false for each claim attempt, so one ad's reward cannot
                // carry into a later attempt.
                rewarded.element = false
                // The loading dialog stays up until AdShowListener reports a show or a failure.
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(fragment.requireActivity())
                adLoader.setAdLoadListener(AdLoadListener())
                // The show listener gets this observer, to reach the fragment, award id and type,
                // and the same flag object that onReward will set.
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

    class AdShowListener(private val canAwardObserver: CanAwardObserver, private val rewarded: Ref.BooleanRef) : AdLoader.AdShowListener {
        override fun onCsjShow() {
            LoadingDialog.cancel()
        }

        override fun onSigmobShow() {
            LoadingDialog.cancel()
        }

        override fun onGdtShow() {
            LoadingDialog.cancel()
        }

        override fun onRsShow() {
            LoadingDialog.cancel()
        }

        /**
         * Failure closes the dialog and shows a toast but never calls receiveAward.
         */
        override fun fail() {
            LoadingDialog.cancel()
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        /**
         * Each success callback reports completion with its own network code (Csj "1", Gdt "2",
         * Sigmob "3", Rs "4") and passes the current flag; if onReward has not fired yet,
         * receiveAward gets false.
         */
        override fun onCsjSuccess() {
            ReportManager.reportAdComplete("1", 1)
            canAwardObserver.fragment.receiveAward(rewarded.element, canAwardObserver.awardId, canAwardObserver.awardType)
        }

        override fun onSigmobSuccess() {
            ReportManager.reportAdComplete("3", 1)
            canAwardObserver.fragment.receiveAward(rewarded.element, canAwardObserver.awardId, canAwardObserver.awardType)
        }

        override fun onGdtSuccess() {
            ReportManager.reportAdComplete("2", 1)
            canAwardObserver.fragment.receiveAward(rewarded.element, canAwardObserver.awardId, canAwardObserver.awardType)
        }

        override fun onRsSuccess() {
            ReportManager.reportAdComplete("4", 1)
            canAwardObserver.fragment.receiveAward(rewarded.element, canAwardObserver.awardId, canAwardObserver.awardType)
        }

        override fun onReward() {
            rewarded.element = true
        }
    }

    /**
     * This nested class is the one the AdLoadListener() call above creates; it reports the request
     * with the loaded id and 1, and a null id throws at !!.
     */
    class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }
}
