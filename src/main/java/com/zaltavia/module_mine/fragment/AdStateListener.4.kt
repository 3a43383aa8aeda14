package com.zaltavia.module_mine.fragment

import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import lib.core.ad.loader.AdLoader
import app.report.ReportManager
import kotlin.jvm.internal.Ref

/**
 * Each ad network claims the reward either when its ad shows or when it finishes, never both.
 */
class AdStateListener(private val observer: CanAwardObserver, private val rewardFlag: Ref.BooleanRef) : AdLoader.AdStateCallback {
    override fun onRsShow() {
        LoadingDialog.cancel()
        // The claim reads rewardFlag.element at call time, so a claim made on show carries
        // whatever onReward has set by then.
        SkinHomePage11_1Fragment.requestClaim(observer.fragment, rewardFlag.element, observer.adId, observer.awardType)
    }

    override fun onRsSuccess() {
        ReportManager.reportAdComplete("4", 1)
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjSuccess() {
        ReportManager.reportAdComplete("1", 1)
        SkinHomePage11_1Fragment.requestClaim(observer.fragment, rewardFlag.element, observer.adId, observer.awardType)
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
        SkinHomePage11_1Fragment.requestClaim(observer.fragment, rewardFlag.element, observer.adId, observer.awardType)
    }

    override fun onSigmobSuccess() {
        ReportManager.reportAdComplete("3", 1)
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtSuccess() {
        ReportManager.reportAdComplete("2", 1)
        SkinHomePage11_1Fragment.requestClaim(observer.fragment, rewardFlag.element, observer.adId, observer.awardType)
    }

    override fun onReward() {
        rewardFlag.element = true
    }

    /**
     * A failed load closes the loading dialog and makes no claim.
     */
    override fun fail() {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }
}
