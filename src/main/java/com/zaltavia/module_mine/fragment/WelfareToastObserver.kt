/*
 * Shows a toast only for coin_status -1 (not configured) and -3 (sold out for today); every other
 * status shows nothing.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class WelfareToastObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
        when (t.data.busData.coin_status) {
            -1 -> ToastUtil.showToast("未配置")
            -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
        }
    }
}
