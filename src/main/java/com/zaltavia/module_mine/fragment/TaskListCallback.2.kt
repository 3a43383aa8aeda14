/*
 * Fetches sample tasks, stores only the cpa ones in the caller's shared ref, and opens the detail
 * screen of one picked at random, CPL or regular. An empty result, no cpa tasks, or an error only
 * shows a toast saying no tasks are available.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.manager.ActivityManager
import kotlin.jvm.internal.Ref

class TaskListCallback(private val taskListRef: Ref.ObjectRef<Any?>) : ApiDataCallBack<ClientSampleTaskDataList> {

    @Throws(MokuException::class)
    override fun success(code: Int, result: ClientSampleTaskDataList) {
        var taskList = result.list
        if (taskList.isEmpty()) {
            ToastUtil.showToast("暂时无任务")
        } else {

            // Writes into the ref the caller passed in, so the filtered list stays visible outside
            // this callback even when it is empty.
            taskListRef.element = taskList.filter {
                it.classify == "cpa"
            }

            if ((taskListRef.element as List<*>?)?.isNotEmpty() == true) {
                // indices.random() picks uniformly; with four cpa tasks, for example, any index
                // from 0 to 3.
                var index = (taskListRef.element as List<*>).indices.random()
                var privacy = (taskListRef.element as List<ClientSampleTaskData>)[index]

                // cpl tasks open the CPL detail screen by id alone; the others also need the task
                // type.
                if (privacy.cpl) {
                    MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity(), privacy.taskDataId, null)
                } else {
                    MokuHelper.startMokuDetailActivity(ActivityManager.getInstance().currentActivity(), privacy.taskType, privacy.taskDataId)

                }
            }else{ToastUtil.showToast("暂时无任务")}

        }

    }


    override fun error(code: Int, msg: String?) {
        ToastUtil.showToast("暂时无任务")
    }
}
