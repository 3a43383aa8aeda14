/*
 * Acts on the get_double_count10 flag in a response: when it is true it posts event 6014 on the
 * default EventBus, and otherwise it shows a toast saying an item is still unclaimed. Being an
 * object, it is one shared instance and keeps no state between calls.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

object DoubleCountObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {

    override fun onChanged(dto: RespDTO<BusDataDTO<YwEnterAsoData>>) {
        if (dto.data.busData.get_double_count10) {
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            // The unclaimed item's name is built from four ReplaceLetterUtils.replaceText lookups,
            // joined in this order.
            ToastUtil.showToast("您还有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未领取")
        }
    }

}
