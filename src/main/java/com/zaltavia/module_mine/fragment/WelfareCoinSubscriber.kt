/*
 * Shows a toast for a welfare coin reply when coin_status is -3 or -1. Every other status gives no
 * feedback.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

internal class WelfareCoinSubscriber :
    BaseObserver<RespDTO<WelfareResultInfoData>>() {
    override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
        val bean1 = respDTO.data.busData
        when (bean1.coin_status) {
            -3 -> {
                ToastUtil.showToast("今日已抢完，请明日再来")
            }

            -1 -> {
                ToastUtil.showToast("未配置")
            }
            else -> {}
        }
    }
}
