/*
 * Receives play events for the rewarded ad started by AdAwardCallback. A show event from any
 * provider closes the loading dialog. A success event reports completion with a per-provider code,
 * then passes the reward state, fragment, ad id and award type to handleAdReward.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.loader.AdLoader
import app.report.ReportManager

/**
 * rewarded is a var so onReward can set it before a success callback reads it.
 */
internal class AdPlayCallback(val adAward: AdAwardCallback, var rewarded: Boolean) : AdLoader.PlayListener {

    override fun onCsjSuccess() {
        ReportManager.reportAdComplete("1", 1)
        OperationHomeSkin8Fragment.handleAdReward(adAward.fragment, rewarded, adAward.adId, adAward.awardType)
    }

    override fun onGdtSuccess() {
        ReportManager.reportAdComplete("2", 1)
        OperationHomeSkin8Fragment.handleAdReward(adAward.fragment, rewarded, adAward.adId, adAward.awardType)

    }

    override fun onSigmobSuccess() {
        ReportManager.reportAdComplete("3", 1)
        OperationHomeSkin8Fragment.handleAdReward(adAward.fragment, rewarded, adAward.adId, adAward.awardType)
    }

    override fun onRsSuccess() {
        ReportManager.reportAdComplete("4", 1)
        OperationHomeSkin8Fragment.handleAdReward(adAward.fragment, rewarded, adAward.adId, adAward.awardType)
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }

    override fun onRsShow() {
        LoadingDialog.cancel()
    }

    override fun onReward() {
        rewarded = true
    }

    /**
     * Closes the loading dialog that AdAwardCallback opened, then tells the user the video failed
     * to load.
     */
    override fun fail() {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }
}
