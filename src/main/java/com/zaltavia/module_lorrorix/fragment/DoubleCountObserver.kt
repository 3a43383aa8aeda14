/*
 * Observes a response carrying YwEnterAsoData. When busData.get_double_count10 is true, it posts
 * EventMessage 6014 on the default EventBus for subscribers elsewhere. Otherwise it shows a toast
 * whose middle part comes from four ReplaceLetterUtils.replaceText lookups.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

class DoubleCountObserver<T> : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {

    override fun onChanged(t: RespDTO<BusDataDTO<YwEnterAsoData>>) {
        if (t.data.busData.get_double_count10) {
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            ToastUtil.showToast("您还有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未领取")
        }
    }


    companion object {
        /**
         * T does not appear in the observed type, so one Any instance serves every caller; NONE
         * mode skips locking, so the first access must come from a single thread.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.NONE) { DoubleCountObserver<Any>() }
    }
}
