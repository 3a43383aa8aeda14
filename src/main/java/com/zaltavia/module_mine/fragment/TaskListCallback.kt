/*
 * Handles the task list from the Moku SDK by opening a detail screen, over the current activity,
 * for one random task whose classify is "cpa". An empty list, a list with no cpa tasks and an
 * error callback each show the same no-task toast. The filtered list is also written into the Ref
 * holder passed to the constructor, so code holding the same Ref sees it.
 */
package com.zaltavia.module_mine.fragment

import android.app.Activity
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.manager.ActivityManager
import kotlin.jvm.internal.Ref

class TaskListCallback(private val cpaTasks: Ref.ObjectRef<List<ClientSampleTaskData>?>) :
    ApiDataCallBack<ClientSampleTaskDataList> {
    @Throws(MokuException::class)
    override fun success(code: Int, t: ClientSampleTaskDataList) {
        var data = t.list
        if (data.isNotEmpty()) {
            // The holder is only replaced when the list is non-empty, so after an empty response
            // it keeps its previous value.
            cpaTasks.element = data.filter { taskData -> taskData.classify == "cpa" }
            cpaTasks.element?.let {
                if (it.isNotEmpty()) {
                    // One random index is used for both the cpl check and the launch, so both
                    // refer to the same task.
                    val index = it.indices.random()
                    val cpl = it[index].cpl

                    // cpl tasks open the CPL detail screen with only the task id; other tasks open
                    // the plain detail screen, which also needs the task type.
                    if (cpl) {
                        val activity: Activity = ActivityManager.getInstance().currentActivity()
                        MokuHelper.startMokuCPLDetailActivity(
                            activity,
                            it[index].taskDataId,
                            null
                        )
                    } else {
                        val activity: Activity = ActivityManager.getInstance().currentActivity()
                        MokuHelper.startMokuDetailActivity(
                            activity,
                            it[index].taskType,
                            it[index].taskDataId
                        )
                    }
                } else {
                    ToastUtil.showToast("暂时无任务")
                }
            }
        } else {
            ToastUtil.showToast("暂时无任务")
        }
    }

    override fun error(code: Int, message: String?) {
        ToastUtil.showToast("暂时无任务")
    }
}
