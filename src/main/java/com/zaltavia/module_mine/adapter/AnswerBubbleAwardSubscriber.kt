/*
 * Reads the award-config response and checks every reward entry, but only the one entry kind
 * matched below can show a toast, chosen by its can value; other entries and fields are ignored.
 */
package com.zaltavia.module_mine.adapter

import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class AnswerBubbleAwardSubscriber : BaseObserver<RespDTO<WelfareInfoData>>() {
    override fun onNext(t: RespDTO<WelfareInfoData>) {

        t.data.busData.rewards.forEach {
            // Both type_id 2 and ad_id 4 must match; if several entries match, each one toasts in
            // turn.
            if(it.type_id==2 && it.ad_id==4){
                // 0 shows nothing; 1 means the claim interval is too short; anything else means none left today
                when(it.can){
                    0->{
                    }
                    1->{
                        ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                    }
                    else->{
                        ToastUtil.showToast("今日已抢完，请明日再来")
                    }
                }
            }

        }
    }
}
