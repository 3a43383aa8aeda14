/*
 * Handles the sample-task list reply by picking one task of classify "cpa" at random and opening
 * its detail screen on the current activity. The filtered list is also written into the caller's
 * Ref holder. An empty reply, no "cpa" entries, or an error each end in the same toast.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ToastUtil
import kotlin.jvm.internal.Ref
import com.zaltavia.frame.common.manager.ActivityManager

class ClientSampleTaskCallback(taskObject: Ref.ObjectRef<List<ClientSampleTaskData>?>) :
    ApiDataCallBack<ClientSampleTaskDataList> {

    private val taskList: Ref.ObjectRef<List<ClientSampleTaskData>?>

    init {
        taskList = taskObject
    }

    @Throws(MokuException::class)
    override fun success(code: Int, data: ClientSampleTaskDataList) {
        if (data.list.isNotEmpty()) {
            // Overwrites the shared holder even when nothing matches, so the caller then sees an
            // empty list, not an earlier one.
            taskList.element = data.list.filter {
                it.classify == "cpa"
            }
            if (taskList.element!!.isNotEmpty()) {
                // Uniform pick over the filtered list: with three "cpa" tasks, indices is 0..2 and
                // any of them may open.
                val num = taskList.element!!.indices.random()
                //cpl任务
                val cpl = taskList.element!![num].cpl
                // The cpl flag picks the screen; the CPL detail takes only taskDataId, the other
                // also needs taskType.
                if (cpl) {
                    MokuHelper.startMokuCPLDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        taskList.element!![num].taskDataId,
                        null
                    )
                } else {
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        taskList.element!![num].taskType,
                        taskList.element!![num].taskDataId
                    )
                }
            } else {
                ToastUtil.showToast("暂时无任务")
            }
        } else {
            ToastUtil.showToast("暂时无任务")
        }
    }

    override fun error(code: Int, message: String?) {
        ToastUtil.showToast("暂时无任务")
    }
}
