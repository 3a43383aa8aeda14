/*
 * Shows a toast chosen by the award flag in the response. Flag 1 asks the user to come back later,
 * and flag 2 says today's awards are used up.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil

import com.zaltavia.frame.common.observer.BaseObserver

class SkinCanAwardObserver : BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(t: RespDTO<SkinCanAwardData>) {
        val can = t.data.busData.can
        // Any other value of can shows nothing.
        when (can) {
            1 -> ToastUtil.showToast("请稍后再来")
            2 -> ToastUtil.showToast("今日已领完，请明日再来")
        }
    }

}
