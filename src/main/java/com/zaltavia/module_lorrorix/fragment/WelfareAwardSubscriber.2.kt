/*
 * Reacts to the award response only through coin_status: -1 and -3 each show a toast, any other
 * status is silent, and a null response throws.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil

class WelfareAwardSubscriber : BaseObserver<RespDTO<WelfareResultInfoData>>() {

    override fun onNext(t: RespDTO<WelfareResultInfoData>?) {
        when (t!!.data.busData.coin_status) {
            -1->ToastUtil.showToast("未配置")
            -3->ToastUtil.showToast("今日已抢完，请明日再来")
        }
    }
}
