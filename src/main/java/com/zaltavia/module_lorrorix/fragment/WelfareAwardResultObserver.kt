/*
 * Reads coin_status from the welfare award response and shows a toast only for -3 (sold out for
 * today) and -1 (not configured). Any other status, success included, shows nothing here.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class WelfareAwardResultObserver : BaseObserver<RespDTO<WelfareResultInfoData>>(){
    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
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
