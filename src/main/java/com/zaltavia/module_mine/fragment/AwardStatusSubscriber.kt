/*
 * Shows a toast for the server's award-count answer: can 1 asks the user to come back later, can 2
 * says today's quota is used up, and any other value, 0 included, shows nothing.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil

/**
 * 看广告奖励次数结果: can=1稍后再来  can=2明天再来
 */
class AwardStatusSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(dto: RespDTO<SkinCanAwardData>) {
        val data = dto.data.busData
        when (data.can) {
            1 -> {
                ToastUtil.showToast("请稍后再来")
            }
            2 -> {
                ToastUtil.showToast("今日已领完，请明日再来")
            }
        }
    }

}
