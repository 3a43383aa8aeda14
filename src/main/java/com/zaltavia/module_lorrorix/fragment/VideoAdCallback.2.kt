package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.report.ReportManager
import app.core.ad.reward.FloatingWindow4
import kotlin.jvm.internal.Ref

class VideoAdCallback(private val subscriber: AwardVideoSubscriber, private val rewarded: Ref.BooleanRef) : FloatingWindow4.VideoAdListener {

    override fun onReward() {
        rewarded.element = true
    }

    override fun onCsjShow() {

        LoadingDialog.cancel()
    }

    override fun fail() {

        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onCsjSuccess() {

        ReportManager.reportAdComplete("1", 1)
        subscriber.fragment.forwardReward(rewarded.element, subscriber.rewardKey, subscriber.rewardType)
    }

    override fun onGdtShow() {

        LoadingDialog.cancel()
    }

    override fun onGdtSuccess() {

        ReportManager.reportAdComplete("2", 1)
        subscriber.fragment.forwardReward(rewarded.element, subscriber.rewardKey, subscriber.rewardType)
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
        subscriber.fragment.forwardReward(rewarded.element, subscriber.rewardKey, subscriber.rewardType)
    }

    override fun onSigmobSuccess() {
        ReportManager.reportAdComplete("3", 1)
    }

    override fun onRsShow() {
        LoadingDialog.cancel()
        subscriber.fragment.forwardReward(rewarded.element, subscriber.rewardKey, subscriber.rewardType)

    }

    override fun onRsSuccess() {
        ReportManager.reportAdComplete("4", 1)

    }
}
