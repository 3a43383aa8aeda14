/*
 * Handles the task list returned by the Moku SDK. It keeps only the entries classified "cpa",
 * picks one at random and opens its detail screen on the current activity, using the CPL screen
 * when the task has cpl set. The filtered list is stored in ref, an ObjectRef handed in at
 * construction, so it stays readable outside the callback. An empty list, a list with no cpa
 * entries and an SDK error all end in the same toast.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.manager.ActivityManager
import kotlin.jvm.internal.Ref

class MokuTaskCallback constructor(val ref: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack<ClientSampleTaskDataList> {

    @Throws(MokuException::class)
    override fun success(code: Int, result: ClientSampleTaskDataList) {
        // The raw list is checked first, and the filtered list is checked again below because
        // filtering can leave it empty.
        if (result.list.size != 0) {
            ref.element = result.list.filter { it.classify == "cpa" }
            if (ref.element?.isNotEmpty() == true) {
                // On a non-empty list, indices.random() picks from 0 to size-1 inclusive; for
                // example, 3 cpa tasks give 0, 1 or 2.
                val index = ref.element?.indices?.random()!!
                // CPL tasks open by taskDataId alone, while the others also pass taskType.
                if (ref.element!![index].cpl) {
                    MokuHelper.startMokuCPLDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        ref.element!![index].taskDataId,
                        null
                    )
                } else {
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        ref.element!![index].taskType,
                        ref.element!![index].taskDataId
                    )
                }
            } else {
                ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
            }
        } else {
            ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
        }
    }

    override fun error(code: Int, message: String?) {
        ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
    }
}
