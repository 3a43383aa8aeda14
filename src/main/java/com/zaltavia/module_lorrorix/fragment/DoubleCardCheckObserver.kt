/*
 * Handles the double-card check response. When the server flag is set it posts event 6014 on
 * EventBus; otherwise it shows a toast. The companion object holds one shared instance so callers
 * can reuse the same observer.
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

class DoubleCardCheckObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {
	override fun onChanged(data: RespDTO<BusDataDTO<YwEnterAsoData>>) {
		if (data.data.busData.get_double_count10) {
			EventBus.getDefault().post(EventMessage<Any>(6014))
		} else {
			// The toast text is built in a fixed order: the prefix, then four replaced fragments,
			// then the suffix.
			var showToast: String = "您还有"
			showToast += ReplaceLetterUtils.replaceText("xj_x")
			showToast += ReplaceLetterUtils.replaceText("xj_j")
			showToast += ReplaceLetterUtils.replaceText("hb_h")
			showToast += ReplaceLetterUtils.replaceText("hb_b")
			showToast += "未领取"
			ToastUtil.showToast(showToast)
		}
	}

	companion object {
		val instance: DoubleCardCheckObserver = DoubleCardCheckObserver()
	}
}
