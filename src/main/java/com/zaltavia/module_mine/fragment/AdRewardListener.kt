/*
 * Handles playback callbacks for one rewarded ad started by SkinAwardObserver, and closes the
 * loading dialog once the ad shows or fails. The shared BooleanRef turns true in onReward. Each
 * requestAward call passes the flag's value at that moment, along with the observer's fragment, ad
 * id and award type. Gdt and Csj ask for the award in their success callbacks, while Sigmob and Rs
 * ask in their show callbacks. All four success callbacks report a completion, each with its own
 * string code.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.report.ReportManager
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref

class AdRewardListener(
    private val skinAwardObserver: SkinAwardObserver,
    private val rewarded: Ref.BooleanRef
) : AdLoader.AdShowListener {

    /**
     * A failure only closes the dialog and shows a toast, so no award is requested on this path.
     */
    override fun fail() {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onReward() {
        // If this callback never arrives, the flag stays false and every later requestAward
        // receives false.
        rewarded.element = true
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
        SkinHomePage3Fragment.requestAward(
            skinAwardObserver.fragment,
            rewarded.element,
            skinAwardObserver.adId,
            skinAwardObserver.awardType
        )
    }

    override fun onRsShow() {
        LoadingDialog.cancel()
        SkinHomePage3Fragment.requestAward(
            skinAwardObserver.fragment,
            rewarded.element,
            skinAwardObserver.adId,
            skinAwardObserver.awardType
        )
    }

    override fun onGdtSuccess() {
        ReportManager.reportAdComplete("2", 1)
        SkinHomePage3Fragment.requestAward(
            skinAwardObserver.fragment,
            rewarded.element,
            skinAwardObserver.adId,
            skinAwardObserver.awardType
        )
    }

    override fun onCsjSuccess() {
        ReportManager.reportAdComplete("1", 1)
        SkinHomePage3Fragment.requestAward(
            skinAwardObserver.fragment,
            rewarded.element,
            skinAwardObserver.adId,
            skinAwardObserver.awardType
        )
    }

    override fun onSigmobSuccess() {
        ReportManager.reportAdComplete("3", 1)
    }

    override fun onRsSuccess() {
        ReportManager.reportAdComplete("4", 1)
    }
}
