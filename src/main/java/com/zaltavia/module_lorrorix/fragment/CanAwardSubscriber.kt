/*
 * Turns an award-availability reply into a toast: can 1 says to come back later, can 2 says
 * today's awards are used up, and any other value shows nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil

class CanAwardSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(dto: RespDTO<SkinCanAwardData>) {
        when (dto.data.busData.can) {
            1 -> ToastUtil.showToast("请稍后再来")
            2 -> ToastUtil.showToast("今日已领完，请明日再来")
        }
    }

}
