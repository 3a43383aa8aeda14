/*
 * Shows a toast for award statuses -3 and -1 and ignores all others, with no dialog or ad refresh;
 * FixedWelfareAwardObserver uses it for its replies.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil

class AwardStatusToastObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
    override fun onNext(resultInfo: RespDTO<WelfareResultInfoData>) {
        when (resultInfo.data.busData.coin_status) {
            -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
            -1 -> ToastUtil.showToast("未配置")
            else -> {
            }
        }
    }
}
