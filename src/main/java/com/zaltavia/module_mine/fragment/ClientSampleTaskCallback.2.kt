/*
 * Receives a task list through the Moku API callback, keeps only entries whose classify is "cpa"
 * and opens the detail screen for one of them picked at random. The filtered list is written into
 * the shared Ref.ObjectRef, so whoever created this callback can read it afterwards. An empty
 * result, no matching entry and an API error all lead to the same toast.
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

class ClientSampleTaskCallback(private val mgListRef: Ref.ObjectRef<List<ClientSampleTaskData>>) :
    ApiDataCallBack<ClientSampleTaskDataList> {

    override fun success(code: Int, result: ClientSampleTaskDataList) {

        val list: MutableList<ClientSampleTaskData> = result.list

        if (list.isNotEmpty()) {

            // The filtered list replaces whatever the ref held before, even when no entry matches.
            mgListRef.element = list.filter { it.classify == "cpa" }

            if (mgListRef.element!!.isNotEmpty()) {
                // indices.random picks a uniformly random index; three matches, for example, give
                // 0, 1 or 2.
                val i = mgListRef.element!!.indices.random()

                // The cpl flag chooses the screen: cpl entries open by taskDataId alone, while the
                // others also pass taskType converted with toInt.
                if (mgListRef.element!![i].cpl) {
                    // Both launches use the activity that ActivityManager reports as current
                    // rather than one held by this callback.
                    MokuHelper.startMokuCPLDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        mgListRef.element!![i].taskDataId,
                        null
                    )
                } else {
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        mgListRef.element!![i].taskType.toInt(),
                        mgListRef.element!![i].taskDataId
                    )
                }
            } else {
                ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
        } else {
            ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
        }
    }

    override fun error(code: Int, msg: String?) {
        // The code and message are not inspected; every error shows the same toast as an empty
        // list.
        ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
    }
}
