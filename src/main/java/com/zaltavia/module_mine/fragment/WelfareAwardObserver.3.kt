package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import app.common.frame.base.observer.BaseObserver

class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
    override fun onNext(rsp: RespDTO<WelfareResultInfoData>) {
        when (rsp.data.busData.coin_status) {
            -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
            -1 -> ToastUtil.showToast("未配置")
        }
    }
}
