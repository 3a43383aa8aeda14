/*
 * Handles the task-list reply from the Moku data API. It keeps only tasks whose classify is "cpa",
 * stores them in the caller's shared Ref, picks one at random and opens its detail screen on the
 * current activity. An empty list, a list with no cpa tasks and an API error all end in the same
 * toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.manager.ActivityManager
import kotlin.jvm.internal.Ref

class CpaTaskCallback(private val cpaList: Ref.ObjectRef<List<ClientSampleTaskData>>) :
    ApiDataCallBack<ClientSampleTaskDataList> {
    override fun success(code: Int, result: ClientSampleTaskDataList) {
        if (result.getList().isNotEmpty()) {
            // Overwrites the shared Ref so the caller sees the filtered list. When the reply list
            // is empty, this line is skipped and the Ref keeps its previous value.
            cpaList.element = result.getList().filter {
                return@filter it.getClassify() == "cpa"
            }
            if (cpaList.element.isNotEmpty()) {
                // Uniform pick over the filtered list; for example, three cpa tasks give an index
                // of 0, 1 or 2.
                val index = cpaList.element.indices.random()
                // CPL tasks open by taskDataId alone, while other tasks need both taskType and
                // taskDataId, each converted with toInt().
                if (cpaList.element[index].cpl) {
                    MokuHelper.startMokuCPLDetailActivity(
                        ActivityManager.getInstance().getCurrentActivity(), cpaList.element[index].taskDataId.toInt(), null
                    )
                } else {
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager.getInstance().getCurrentActivity(), cpaList.element[index].taskType.toInt(), cpaList.element[index].taskDataId.toInt()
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
