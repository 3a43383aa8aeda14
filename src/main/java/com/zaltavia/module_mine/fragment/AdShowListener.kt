/*
 * Receives FloatingWindow4 reward-video callbacks for four ad networks. Each show callback closes
 * the loading dialog. Each success callback reports completion under its own network code and
 * hands the shared rewarded flag to MainMarket2FragmentNew. A failure closes the dialog and shows
 * a toast.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.report.ReportManager
import app.core.ad.reward.FloatingWindow4
import kotlin.jvm.internal.Ref

class AdShowListener(
    private val adAwardObserver: AdAwardObserver,
    private val rewarded: Ref.BooleanRef
) : FloatingWindow4.RewardVideoListener {
    override fun onRsShow() {
        LoadingDialog.cancel()
    }

    // Every network reports the result on success, after onReward has set rewarded.
    override fun onRsSuccess() {
        ReportManager.reportAdComplete("4", 1)
        // Passes rewarded.element as it is at this moment, so the fragment sees true only if
        // onReward ran before this call.
        MainMarket2FragmentNew.onRewardVideoResult(
            adAwardObserver.fragment, rewarded.element,
            adAwardObserver.adId, adAwardObserver.type
        )
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjSuccess() {
        ReportManager.reportAdComplete("1", 1)
        MainMarket2FragmentNew.onRewardVideoResult(
            adAwardObserver.fragment, rewarded.element,
            adAwardObserver.adId, adAwardObserver.type
        )
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtSuccess() {
        ReportManager.reportAdComplete("2", 1)
        MainMarket2FragmentNew.onRewardVideoResult(
            adAwardObserver.fragment, rewarded.element,
            adAwardObserver.adId, adAwardObserver.type
        )
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobSuccess() {
        ReportManager.reportAdComplete("3", 1)
        MainMarket2FragmentNew.onRewardVideoResult(
            adAwardObserver.fragment, rewarded.element,
            adAwardObserver.adId, adAwardObserver.type
        )
    }

    override fun onReward() {
        // Only sets the flag; nothing is granted until a success callback forwards it to the
        // fragment.
        rewarded.element = true
    }

    override fun fail() {
        // The dialog is cancelled here too, because a failure may arrive before any show callback
        // has closed it.
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }
}
