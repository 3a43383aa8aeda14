/*
 * Reads the ad-award reply and shows a toast for each reward whose type_id is 2 and ad_id is 4,
 * with the message chosen by that reward's can value; all other rewards are ignored.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil

import com.zaltavia.frame.common.observer.BaseObserver

class AdAwardResponseSubscriber : BaseObserver<RespDTO<WelfareInfoData>>() {
    override fun onNext(t: RespDTO<WelfareInfoData>) {
        for (reward in t.data.busData.rewards) {
            if (reward.type_id == 2 && reward.ad_id == 4) {
                // Any can value other than 0 or 1, including negatives, falls to the sold-out
                // message, and a list with several matching rewards shows one toast per match.
                when (reward.can) {
                    0 -> {
                        // no message for this state
                    }
                    1 -> {
                        //间隔时间不够
                        ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                    }
                    else -> {
                        //抢完了
                        ToastUtil.showToast("今日已抢完，请明日再来")
                    }
                }
            }
        }
    }
}
