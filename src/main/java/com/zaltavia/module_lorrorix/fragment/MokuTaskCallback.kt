/*
 * Handles the reply to a task list request by keeping only tasks whose classify is "cpa", storing
 * them in the caller's shared ref and opening the detail screen of one picked at random on the
 * current activity. Because the ref belongs to the caller, the filtered list stays visible to it
 * after success returns. An empty or null list, a filter that leaves nothing, and any error all
 * end in the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.manager.ActivityManager
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import kotlin.jvm.internal.Ref

class MokuTaskCallback(val ref: Ref.ObjectRef<List<ClientSampleTaskData>?>) :
    ApiDataCallBack<ClientSampleTaskDataList> {

    override fun success(code: Int, data: ClientSampleTaskDataList) {
        if (!data.list.isNullOrEmpty()) {
            // The ref is overwritten even when the filter leaves nothing, so a list from an
            // earlier reply never survives this one.
            ref.element = data.list.filter { item -> item.classify == "cpa" }
            if (ref.element.isNullOrEmpty()) {
                ToastUtil.showToast(
                    "暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                        "rw_w"
                    )}"
                )
            } else {
                // open a randomly picked task
                val indices = ref.element!!.indices
                // indices.random() throws on an empty range, which the check above rules out; with
                // three tasks it yields 0, 1 or 2.
                val random = indices.random()
                // Tasks flagged cpl open by taskDataId alone, while the others also pass taskType.
                if (ref.element!![random].cpl) {
                    MokuHelper.startMokuCPLDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        ref.element!![random].taskDataId,
                        null
                    )
                } else {
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        ref.element!![random].taskType,
                        ref.element!![random].taskDataId
                    )
                }
            }
        } else {
            ToastUtil.showToast(
                "暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                    "rw_w"
                )}"
            )
        }

    }

    override fun error(code: Int, msg: String?) {
        ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
    }
}
