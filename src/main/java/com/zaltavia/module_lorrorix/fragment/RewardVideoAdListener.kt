/*
 * Passes reward video ad events back to the skin fragment. onReward records the reward in the
 * shared BooleanRef, and the show and fail callbacks close the loading dialog. The fragment's
 * handleReward receives that flag together with the observer's reward id and index. Each network's
 * success callback reports completion with its own code.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.reward.FloatingWindow4
import app.report.ReportManager
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import kotlin.jvm.internal.Ref

/**
 * SkinAwardRequestObserver creates rewarded fresh for each ad show; this class sets it but never
 * resets it.
 */
class RewardVideoAdListener(private val observer: SkinAwardRequestObserver, private val rewarded: Ref.BooleanRef) : FloatingWindow4.AdShowListener {
	override fun onReward() {
		rewarded.element = true
	}

	override fun onCsjShow() {
		LoadingDialog.cancel()
	}

	override fun onGdtShow() {
		LoadingDialog.cancel()
	}

	override fun onSigmobShow() {
		LoadingDialog.cancel()
		// Sigmob and Rs hand off the reward on show, while Csj and Gdt do it on success. In every
		// case handleReward gets whatever the flag holds at that moment.
		observer.fragment.handleReward(rewarded.element, observer.rewardId, observer.rewardIndex)
	}

	override fun onRsShow() {
		LoadingDialog.cancel()
		observer.fragment.handleReward(rewarded.element, observer.rewardId, observer.rewardIndex)
	}

	override fun onCsjSuccess() {
		ReportManager.reportAdComplete("1", 1)
		observer.fragment.handleReward(rewarded.element, observer.rewardId, observer.rewardIndex)
	}

	override fun onGdtSuccess() {
		ReportManager.reportAdComplete("2", 1)
		observer.fragment.handleReward(rewarded.element, observer.rewardId, observer.rewardIndex)
	}

	override fun onSigmobSuccess() {
		ReportManager.reportAdComplete("3", 1)
	}

	override fun onRsSuccess() {
		ReportManager.reportAdComplete("4", 1)
	}

	override fun fail() {
		LoadingDialog.cancel()
		ToastUtil.showToast("视频加载失败，请稍后再试")
	}
}
