package com.zaltavia.module_mine.fragment

import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.report.ReportManager
import app.common.ad.loader.AdLoader
import kotlin.jvm.internal.Ref

class AdShowListener(private val canAwardObserver: CanAwardObserver, private val rewarded: Ref.BooleanRef) : AdLoader.AdShowListener {
    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
        SkinHomePage10Fragment.receiveAwardFrom(canAwardObserver.fragment, rewarded.element, canAwardObserver.awardId, canAwardObserver.awardType)
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onRsShow() {
        LoadingDialog.cancel()
        SkinHomePage10Fragment.receiveAwardFrom(canAwardObserver.fragment, rewarded.element, canAwardObserver.awardId, canAwardObserver.awardType)
    }

    override fun fail() {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onCsjSuccess() {
        ReportManager.reportAdComplete("1", 1)
        SkinHomePage10Fragment.receiveAwardFrom(canAwardObserver.fragment, rewarded.element, canAwardObserver.awardId, canAwardObserver.awardType)
    }

    override fun onSigmobSuccess() {
        ReportManager.reportAdComplete("3", 1)
    }

    override fun onGdtSuccess() {
        ReportManager.reportAdComplete("2", 1)
        SkinHomePage10Fragment.receiveAwardFrom(canAwardObserver.fragment, rewarded.element, canAwardObserver.awardId, canAwardObserver.awardType)
    }

    override fun onRsSuccess() {
        ReportManager.reportAdComplete("4", 1)
    }

    override fun onReward() {
        rewarded.element = true
    }
}
