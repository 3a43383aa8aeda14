/*
 * Tracks a single reward video ad that AdLoader shows for a VideoAwardSubscriber. When any network
 * shows the ad, or when loading fails, the loading dialog is closed. On success, the callback
 * reports completion with a code for that network. It then passes whether onReward fired to
 * handleRewardVideo, together with the subscriber's fragment, reward key and count.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

/**
 * Every network hands off to handleRewardVideo on success. Each passes rewarded as onReward has
 * left it at that moment.
 */
class VideoAdCallback(private val parent: VideoAwardSubscriber) : AdLoader.RewardCallback {

    /**
     * The flag starts false and is only ever set to true, never reset; VideoAwardSubscriber
     * creates a new instance for each load.
     */
    private var rewarded = false

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onRsShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjSuccess() {
        // The completion codes by network are CSJ 1, GDT 2, Sigmob 3 and RS 4.
        ReportManager.reportAdComplete("1", 1)
        OperationHomeSkin2Fragment.handleRewardVideo(parent.fragment, rewarded, parent.rewardKey, parent.count)
    }

    override fun onGdtSuccess() {
        ReportManager.reportAdComplete("2", 1)
        OperationHomeSkin2Fragment.handleRewardVideo(parent.fragment, rewarded, parent.rewardKey, parent.count)
    }

    override fun onRsSuccess() {
        ReportManager.reportAdComplete("4", 1)
        OperationHomeSkin2Fragment.handleRewardVideo(parent.fragment, rewarded, parent.rewardKey, parent.count)
    }

    override fun onSigmobSuccess() {
        ReportManager.reportAdComplete("3", 1)
        OperationHomeSkin2Fragment.handleRewardVideo(parent.fragment, rewarded, parent.rewardKey, parent.count)
    }

    override fun onReward() {
        rewarded = true
    }

    override fun fail() {
        LoadingDialog.cancel()
        // A failure only shows a toast, and no reward handling runs.
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

}
