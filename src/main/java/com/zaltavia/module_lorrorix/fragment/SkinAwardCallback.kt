/*
 * Reports why a skin award is unavailable: can values 1 and 2 each show a toast, while 0 and every
 * other value do nothing, unlike AwardVideoCallback, where 0 starts a video.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class SkinAwardCallback : BaseObserver<RespDTO<SkinCanAwardData>>() {
    override fun onNext(respDTO: RespDTO<SkinCanAwardData>) {
        when (respDTO.data.busData.can) {
            1 -> {
                ToastUtil.showToast("请稍后再来")
            }
            2 -> {
                ToastUtil.showToast("今日已领完，请明日再来")
            }
            else -> {
            }
        }
    }
}
