/*
 * Reacts to a response carrying YwEnterAsoData by reading its get_double_count10 flag. Listeners
 * elsewhere pick up the outcome through the EventBus message, while the other branch only informs
 * the user.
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

class DoubleCountObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {
    override fun onChanged(respDTO: RespDTO<BusDataDTO<YwEnterAsoData>>) {
        // True passes an EventMessage with code 6014 to EventBus.getDefault().post; false shows a toast built from
        // four replaced letters.
        if (respDTO.data.busData.get_double_count10) {
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            ToastUtil.showToast("您还有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未领取")
        }
    }

    companion object {
        /**
         * Holds no fields, so the single shared instance carries no state from one response to the
         * next.
         */
        val instance = DoubleCountObserver()
    }
}
