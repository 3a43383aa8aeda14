package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import lib.common.base.core.http.BaseObserver

class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
        val busData = t.data.busData

        val canAwardStatus = busData.coin_status
        // Only -3 and -1 show a toast; every other status is silent here.
        when (canAwardStatus) {
            -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
            -1 -> ToastUtil.showToast("未配置")
        }
    }
}
