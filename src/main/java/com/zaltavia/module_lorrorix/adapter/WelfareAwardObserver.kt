/*
 * Shows a toast for two failure values of the award result's coin_status. Any other status is
 * silent.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class WelfareAwardObserver: BaseObserver<RespDTO<WelfareResultInfoData>>() {
    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
        val info = t.data.busData
        when (info.coin_status) {
            -3 -> {
                //今日已抢完，请明日再来
                ToastUtil.showToast("今日已抢完，请明日再来")
            }
            -1 -> {
                ToastUtil.showToast("未配置")
            }
        }
    }
}
