package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil

import app.core.frame.common.observer.BaseObserver

class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
        val bus_data = t.data
        val coin_status = bus_data.busData.coin_status
        when (coin_status) {
            -1 -> ToastUtil.showToast("未配置")
            -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
        }
    }
}
