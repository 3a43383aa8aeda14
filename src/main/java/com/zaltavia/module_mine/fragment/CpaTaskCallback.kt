/*
 * Handles the result of a sample-task list request by opening the detail screen of one randomly
 * chosen task whose classify is "cpa". The filtered list is written into a shared Ref.ObjectRef,
 * so the code that created this callback can read the same list afterwards.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.manager.ActivityManager
import kotlin.jvm.internal.Ref

internal class CpaTaskCallback(private val ref: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack<ClientSampleTaskDataList> {
    override fun success(status: Int, result: ClientSampleTaskDataList) {
        with(result) {
            if (list.isNotEmpty()) {
                // ref.element is overwritten on every success, even when the filter keeps nothing.
                // For example, 5 tasks with 2 marked "cpa" leave 2 entries here.
                ref.element = list.filter { it.classify == "cpa" }
                if (ref.element!!.isNotEmpty()) {
                    // Picks a uniform random index into the filtered list. With 2 entries,
                    // position is 0 or 1.
                    val position = ref.element!!.indices.random()
                    // CPL tasks open their own detail screen, keyed by taskDataId only. Other
                    // tasks need both taskType and taskDataId.
                    if (ref.element!![position].cpl) {
                        MokuHelper.startMokuCPLDetailActivity(
                            ActivityManager.getInstance().currentActivity,
                            ref.element!![position].taskDataId.toInt(),
                            null)
                    } else {
                        MokuHelper.startMokuDetailActivity(
                            ActivityManager.getInstance().currentActivity,
                            ref.element!![position].taskType.toInt(),
                            ref.element!![position].taskDataId.toInt())
                    }
                } else {
                    // An empty raw list, a list with no "cpa" task and a failed request (see
                    // error) all show the same toast, so the user cannot tell them apart.
                    ToastUtil.showToast("暂时无任务")
                }
            } else {
                ToastUtil.showToast("暂时无任务")
            }
        }
    }

    override fun error(status: Int, message: String?) {
        ToastUtil.showToast("暂时无任务")
    }
}
