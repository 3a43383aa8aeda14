/*
 * Shows a toast for status 1 or 2 of a skin award check. Status 0 and any other value get no
 * reaction.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil

class SkinAwardStatusObserver : BaseObserver<RespDTO<SkinCanAwardData>>() {
	override fun onNext(t: RespDTO<SkinCanAwardData>) {
		val status: Int = t.data.busData.can
		when (status) {
			1 -> {
				ToastUtil.showToast("请稍后再来")
			}
			2 -> {
				ToastUtil.showToast("今日已领完，请明日再来")
			}
		}
	}
}
