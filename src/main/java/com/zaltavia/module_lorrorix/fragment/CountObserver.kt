/*
 * Reacts to a response carrying YwEnterAsoData. When get_double_count10 is true, it posts
 * EventMessage 6014 on the default EventBus; otherwise it shows a toast built from
 * ReplaceLetterUtils text. One shared instance is kept in the companion object.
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

class CountObserver<T> : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>>{

    companion object {
        val instance = CountObserver<Any>()
    }

    override fun onChanged(dto: RespDTO<BusDataDTO<YwEnterAsoData>>) {
        if (dto.data.busData.get_double_count10){
            EventBus.getDefault().post(EventMessage<Int>(6014))
        }else{
            ToastUtil.showToast("您还有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未领取")
        }
    }
}
