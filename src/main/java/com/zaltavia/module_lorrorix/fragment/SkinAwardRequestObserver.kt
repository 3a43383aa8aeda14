/*
 * Handles the server's answer on whether a skin award can be claimed. Status 0 starts a reward
 * video ad, statuses 1 and 2 show toasts, and any other value does nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.reward.FloatingWindow4
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import kotlin.jvm.internal.Ref

class SkinAwardRequestObserver(val fragment: OperationHomeSkin9Fragment, val rewardId: String, val rewardIndex: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
	override fun onNext(t: RespDTO<SkinCanAwardData>) {
		val status: Int = t.data.busData.can
		when (status) {
			0 -> {
				// Each request gets a new flag, shared with RewardVideoAdListener, so the ad
				// callbacks can record and later read whether the reward was earned.
				val rewarded = Ref.BooleanRef()
				rewarded.element = false
				// The loading dialog stays up until RewardVideoAdListener cancels it on a show or
				// failure callback.
				LoadingDialog.show(fragment.requireContext())
				FloatingWindow4(fragment.requireActivity()).apply {
					this.setAdLoadListener(AdLoadCallback())
					this.setAdShowListener(RewardVideoAdListener(this@SkinAwardRequestObserver, rewarded))
					this.show()
				}
			}
			1 -> {
				ToastUtil.showToast("请稍后再来")
			}
			2 -> {
				ToastUtil.showToast("今日已领完，请明日再来")
			}
		}
	}
}
