/*
 * A single shared observer of the double-count reply. When get_double_count10 is true, it posts
 * event 6014 on the default EventBus for its subscribers to handle. Otherwise it shows a toast
 * whose middle is built from four pieces of text returned by ReplaceLetterUtils.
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

object DoubleCountObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {
    override fun onChanged(it: RespDTO<BusDataDTO<YwEnterAsoData>>?) {
        if (it!!.data.busData.get_double_count10) {
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            ToastUtil.showToast("您还有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未领取")
        }
    }
}
