package com.zaltavia.module_mine.fragment

import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import lib.common.ad.loader.AdLoader
import app.report.ReportManager
import kotlin.jvm.internal.Ref

/**
 * Forwards playback events; notifyReward gets whether onReward had fired at the moment it is
 * called.
 */
class AdShowListener(val canAwardObserver: CanAwardObserver, val ref: Ref.BooleanRef) :
    AdLoader.RewardVideoListener {
    override fun onReward() {
        ref.element = true
    }

    /**
     * For this network and the next, notifyReward runs on completion, so ref reflects a reward
     * given during playback.
     */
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

    /**
     * For this network and the next, notifyReward runs in the show callback instead, so completion
     * only reports.
     */
    override fun onSigmobSuccess() {
        //播放完成
        ReportManager.reportAdComplete("3", 1)
    }

    override fun onRsSuccess() {
        //播放完成
        ReportManager.reportAdComplete("4", 1)
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
        // Called at show time, so ref.element is passed as it stands before playback ends.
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
     * Any failure closes the loading dialog and shows a toast; notifyReward is not called.
     */
    override fun fail() {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }
}
