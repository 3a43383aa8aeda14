/*
 * Handles reward-video events from AdLoader for five callback groups. Show, close and failure
 * events dismiss the loading dialog. Reward events record in successFlag whether a reward was
 * earned. The flag is a holder created by the caller, so both sides see the same value.
 */
package com.zaltavia.module_mine.activity

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

import app.core.ad.loader.AdLoader

import kotlin.jvm.internal.Ref

/**
 * The caller creates the flag as false; this class only writes true or the reward verdict into it.
 */
class RewardCallback (private val successFlag: Ref.BooleanRef): AdLoader.RewardVideoListener{
    override fun onBaiduAdClose() {
        LoadingDialog.cancel()
        val removeAd = successFlag.element
    }

    /**
     * As in the Gdt and Ks groups, the reward event only sets the flag; the dialog is dismissed by
     * show or close.
     */
    override fun onBaiduReward() {
        successFlag.element = true

    }

    override fun onBaiduShow() {
        LoadingDialog.cancel()
    }

    override fun onBaiduVideoClick() {

    }

    override fun onBaiduVideoComplete() {

    }

    override fun onCsjAdClose() {
        LoadingDialog.cancel()
        val removeAd = successFlag.element
    }

    /**
     * The Csj reward and video-complete events also dismiss the dialog, unlike those of the other
     * groups.
     */
    override fun onCsjReward() {
        LoadingDialog.cancel()
        successFlag.element = true
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjVideoClick() {

    }

    override fun onCsjVideoComplete() {
        LoadingDialog.cancel()
    }

    /**
     * Failure dismisses the dialog and shows a toast, leaving the flag unchanged.
     */
    override fun onFail() {
        LoadingDialog.cancel()
        ToastUtil.showToast("")
    }

    override fun onGdtAdClose() {
        LoadingDialog.cancel()
        val removeAd = successFlag.element
    }

    override fun onGdtReward() {
        successFlag.element = true
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtVideoClick() {

    }

    override fun onGdtVideoComplete() {

    }

    override fun onKsAdClose() {
        LoadingDialog.cancel()
        val removeAd = successFlag.element
    }

    override fun onKsReward() {
        successFlag.element = true
    }

    override fun onKsShow() {
        LoadingDialog.cancel()
    }

    override fun onKsVideoClick() {

    }

    override fun onKsVideoComplete() {

    }

    override fun onSigmobClick() {

    }

    override fun onSigmobClose() {
        LoadingDialog.cancel()
        val removeAd = successFlag.element
    }

    override fun onSigmobComplete() {

    }

    /**
     * If rewardInfo is null the safe call yields null and !! throws NullPointerException.
     */
    override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
        successFlag.element = rewardInfo?.isReward!!

    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }

}
