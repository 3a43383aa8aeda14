/*
 * Shows a toast for the two coin_status failure codes of a welfare-award reply; any other status,
 * including success, shows nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

/**
 * The constructor is internal, so only code in this module, such as WelfareAdAwardRequester,
 * creates it.
 */
class WelfareAwardSubscriber internal constructor() :BaseObserver<RespDTO<WelfareResultInfoData>>(){
    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
        // -3: today's quota is used up, -1: not configured
        when(t.data.busData.coin_status){
            -3->{
                ToastUtil.showToast("今日已抢完，请明日再来")
            }
            -1->{
                ToastUtil.showToast("未配置")
            }
        }
    }
}
