/*
 * Turns an award result's coin_status into a toast. Status -3 says today's rewards are gone and -1
 * says the reward is not configured.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class AwardStatusToastObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
    override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
        // Any other status, including success, falls through and does nothing.
        when (respDTO.data.busData.coin_status) {
            -3 -> {
                ToastUtil.showToast("今日已抢完，请明日再来")
            }
            -1 -> {
                ToastUtil.showToast("未配置")
            }
        }
    }
}
