/*
 * Shows a toast chosen by the coin_status of a welfare award reply. Bag2SkinTokenAwardRequester
 * subscribes an instance to its award request.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class Bag2CoinStatusObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

    override fun onNext(t: RespDTO<WelfareResultInfoData>) {

        // Only -3 and -1 produce a toast. Every other status, including a successful award, passes
        // without any feedback.
        when (t.data.busData.coin_status) {

            // 今日已抢完
            -3 -> {
                ToastUtil.showToast("今日已抢完，请明日再来")
            }

            // 未配置
            -1 -> {
                ToastUtil.showToast("未配置")
            }
        }

    }
}
