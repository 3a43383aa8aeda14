/*
 * Observes a response wrapping YwEnterAsoData and branches on its get_double_count10 flag. When
 * the flag is set it posts an EventBus message, and otherwise it shows a toast.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * Declared as an object, so every registration shares this one stateless instance.
 */
object UnclaimedRewardObserver:Observer<RespDTO<BusDataDTO<YwEnterAsoData>>>{
    override fun onChanged(t: RespDTO<BusDataDTO<YwEnterAsoData>>) {
        if(t.data.busData.get_double_count10){
            // Event code 6014 is posted when the double reward is available
            EventBus.getDefault().post(EventMessage<Any>(6014))
        }else{
            // The toast text joins a fixed prefix, four ReplaceLetterUtils substitutions and a
            // fixed suffix, in that order.
            ToastUtil.showToast("您还有"+ReplaceLetterUtils.replaceText("xj_x")+ ReplaceLetterUtils.replaceText("xj_j")+ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")+"未领取")
        }
    }

}
