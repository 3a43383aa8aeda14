/*
 * Handles the video events of one AdLoader started by AwardVideoCallback. Every show callback
 * cancels the loading dialog opened there, and the success callbacks report completion to
 * ReportManager under codes 1 to 4. The outcome reaches
 * OperationHomeSkin11_1Fragment.handleRewardResult together with the shared rewarded flag. That
 * call comes from onCsjSuccess and onGdtSuccess but from onRsShow and onSigmobShow, so the value
 * passed depends on whether onReward ran before that event.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.loader.AdLoader
import app.report.ReportManager
import kotlin.jvm.internal.Ref

/**
 * Reports completion per ad platform ("1" CSJ, "2" GDT, "3" Sigmob, "4" RS).
 */
class AwardVideoListener(private val callback: AwardVideoCallback, private val rewarded: Ref.BooleanRef) : AdLoader.VideoListener {
    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjSuccess() {
        ReportManager.reportAdComplete("1", 1)
        OperationHomeSkin11_1Fragment.handleRewardResult(callback.fragment, rewarded.element, callback.adType, callback.position)
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtSuccess() {
        ReportManager.reportAdComplete("2", 1)
        OperationHomeSkin11_1Fragment.handleRewardResult(callback.fragment, rewarded.element, callback.adType, callback.position)
    }

    /**
     * This is the only writer of the flag and never resets it; each AwardVideoCallback builds a
     * new listener per ad, so the flag only goes from false to true.
     */
    override fun onReward() {
        rewarded.element = true
    }

    override fun onRsShow() {
        LoadingDialog.cancel()
        // Passes the flag as it stands when the ad appears; onRsSuccess below only reports and
        // does not call handleRewardResult again.
        OperationHomeSkin11_1Fragment.handleRewardResult(callback.fragment, rewarded.element, callback.adType, callback.position)
    }

    override fun onRsSuccess() {
        ReportManager.reportAdComplete("4", 1)
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
        OperationHomeSkin11_1Fragment.handleRewardResult(callback.fragment, rewarded.element, callback.adType, callback.position)
    }

    override fun onSigmobSuccess() {
        ReportManager.reportAdComplete("3", 1)
    }

    /**
     * Ends the flow without handleRewardResult, so the fragment gets no result for a failed load.
     */
    override fun fail() {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }
}
