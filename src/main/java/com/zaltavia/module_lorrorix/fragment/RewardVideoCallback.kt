/*
 * Receives the reward-video events for one award attempt that SkinAwardObserver starts. Every show
 * event and the failure event close the loading dialog, and failure also shows a toast. onReward
 * sets the shared BooleanRef. Every success event passes that flag's current value, along with the
 * observer's fragment, award id and award type, to requestAwardStatic. The award request therefore
 * carries true only if the reward event arrived before the success event.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.report.ReportManager as AdReporter
import app.core.ad.manager.RewardVideoManager
import kotlin.jvm.internal.Ref

/**
 * Each success callback reports its own fixed code and requests the award.
 */
class RewardVideoCallback(
    val observer: SkinAwardObserver,
    val rewarded: Ref.BooleanRef
) : RewardVideoManager.VideoCallback {

    override fun onRsSuccess() {
        AdReporter.reportAdComplete("4", 1)
        // The fixed codes are CSJ 1, GDT 2, Sigmob 3 and Rs 4, and the second argument is always
        // 1.
        OperationHomeSkin11_2Fragment.requestAwardStatic(observer.fragment, rewarded.element, observer.awardId, observer.awardType)
    }

    override fun onGdtSuccess() {
        AdReporter.reportAdComplete("2", 1)
        OperationHomeSkin11_2Fragment.requestAwardStatic(observer.fragment, rewarded.element, observer.awardId, observer.awardType)
    }

    override fun onCsjSuccess() {
        AdReporter.reportAdComplete("1", 1)
        OperationHomeSkin11_2Fragment.requestAwardStatic(observer.fragment, rewarded.element, observer.awardId, observer.awardType)
    }

    override fun onSigmobSuccess() {
        AdReporter.reportAdComplete("3", 1)
        OperationHomeSkin11_2Fragment.requestAwardStatic(observer.fragment, rewarded.element, observer.awardId, observer.awardType)
    }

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
     * SkinAwardObserver creates this flag set to false, so a success that arrives without an
     * earlier reward event requests the award with false.
     */
    override fun onReward() {
        rewarded.element = true
    }

    override fun fail() {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }
}
