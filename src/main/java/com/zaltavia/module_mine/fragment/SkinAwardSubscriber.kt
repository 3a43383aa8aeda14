/*
 * Shows a toast for a skin award reply whose can value is 1 or 2. A value of 0 or any other gives
 * no feedback here and starts no ad.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

internal class SkinAwardSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {
    override fun onNext(respDTO: RespDTO<SkinCanAwardData>) {
        val can = respDTO.data.busData.can
        when (can) {
            1 -> {
                ToastUtil.showToast("请稍后再来")
            }

            2 -> {
                ToastUtil.showToast("今日已领完，请明日再来")
            }

            else -> {}
        }
    }
}
