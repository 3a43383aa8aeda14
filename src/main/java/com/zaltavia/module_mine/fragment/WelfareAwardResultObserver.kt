/*
 * Shows a toast for a welfare award reply based on coin_status: -1 gives "not configured", -3
 * gives "all taken today, come back tomorrow", and any other status shows nothing.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class WelfareAwardResultObserver :
    BaseObserver<RespDTO<WelfareResultInfoData>>() {

    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
        when(t.data.busData.coin_status) {
            -1 -> ToastUtil.showToast("未配置")
            -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
        }
    }

}
