/*
 * Shows a toast for a coin_status of -3 or -1 in the welfare award reply; any other status shows
 * nothing.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class WelfareResultObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
    override fun onNext(resultDTO: RespDTO<WelfareResultInfoData>) {
        when (resultDTO.data.busData.coin_status) {
            -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
            -1 -> ToastUtil.showToast("未配置")
        }
    }
}
