/*
 * Receives a task list from the Moku SDK and keeps only the items classified "cpa". It writes them
 * into a holder shared with the caller and opens the detail screen of one item picked at random,
 * on the current activity. An empty list, no cpa items or an error all show the same toast.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.manager.ActivityManager
import kotlin.jvm.internal.Ref

internal class MokuTaskCallback(tempData:Ref.ObjectRef<List<ClientSampleTaskData>?>) :
    ApiDataCallBack<ClientSampleTaskDataList> {

    /**
     * holder is the caller's Ref object, so the filtered list written here is visible to whoever
     * created this callback.
     */
    private val holder: Ref.ObjectRef<List<ClientSampleTaskData>?> = tempData

    override fun success(code: Int, result: ClientSampleTaskDataList) {
        val list = result.getList()
        if (list.isNotEmpty()) {
            // Each non-empty success overwrites holder.element. An empty result leaves its earlier
            // value in place.
            holder.element = list.filter {
                it.classify == "cpa"
            }

            holder.element!!.let {
                if (it.isNotEmpty()) {
                    // indices.random() picks evenly from 0 to size-1; for three items that is 0, 1
                    // or 2. The isNotEmpty check above keeps it from throwing on an empty range.
                    var index: Int = it.indices.random()
                    val item = it.get(index)
                    // cpl chooses the entry point. The CPL screen gets only taskDataId and a null
                    // third argument, while the other screen gets taskType and taskDataId.
                    if (item.cpl) {
                        MokuHelper.startMokuCPLDetailActivity(
                            ActivityManager.getInstance().currentActivity(),
                            item.taskDataId,
                            null
                        )
                    } else {
                        MokuHelper.startMokuDetailActivity(
                            ActivityManager.getInstance().currentActivity(),
                            item.taskType,
                            item.taskDataId
                        )
                    }
                } else {
                    // This runs when the list has items but none is classified "cpa".
                    ToastUtil.showToast(
                        "暂时无" + ReplaceLetterUtils.replaceText(
                            "rw_r"
                        ) + ReplaceLetterUtils.replaceText(
                            "rw_w"
                        )
                    )
                }
            }
        } else {
            ToastUtil.showToast(
                "暂时无" + ReplaceLetterUtils.replaceText(
                    "rw_r"
                ) + ReplaceLetterUtils.replaceText(
                    "rw_w"
                )
            )
        }
    }

    override fun error(code: Int, msg: String?) {
        ToastUtil.showToast(
            "暂时无" + ReplaceLetterUtils.replaceText(
                "rw_r"
            ) + ReplaceLetterUtils.replaceText(
                "rw_w"
            )
        )
    }

}
