/*
 * A single shared Observer instance with no fields, so every screen that observes with it gets the
 * same behaviour. Each delivered response either goes on to subscribers of code 6014 through the
 * default EventBus or ends in a toast. Subscribers of 6014 do the follow-up work, so this object
 * never touches views itself.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import com.zaltavia.frame.common.event.EventMessage

object DoubleCountObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {
    override fun onChanged(t: RespDTO<BusDataDTO<YwEnterAsoData>>?) {
        // A null response throws here. When get_double_count10 is true, an EventMessage with code
        // 6014 goes to EventBus.getDefault().post; otherwise a toast is shown.
        if (t!!.data.busData.get_double_count10) {
            EventBus.getDefault()
                .post(EventMessage<Any>(6014))
        } else {
            // The message places four ReplaceLetterUtils.replaceText lookups between two fixed
            // strings. The order of the keys sets the order of the replaced letters in the text.
            ToastUtil.showToast(
                "您还有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                    "xj_j"
                ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                    "hb_b"
                ) + "未领取"
            )
        }
    }

}
