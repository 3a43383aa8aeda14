/*
 * Handles a task-list response from the Moku API. It keeps only the tasks whose classify is "cpa"
 * and stores that list in a shared ObjectRef. It then opens the detail screen of one task, chosen
 * at random, over the current activity. An empty response, an empty filtered list or an API error
 * all end in the same no-tasks toast instead of navigation.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ToastUtil

import com.zaltavia.frame.common.manager.ActivityManager

import kotlin.jvm.internal.Ref

/**
 * filteredTasks is a mutable holder shared with whoever created it. Each success that has a
 * non-empty list overwrites it with the filtered list, and the creator can read that list
 * afterwards.
 */
class MokuTaskCallback(private val filteredTasks: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack<ClientSampleTaskDataList> {

    override fun success(code: Int, data: ClientSampleTaskDataList) {
        data.list.let { list ->
            if (list.isNotEmpty()) {
                filteredTasks.element =
                    list.filter {
                        it.classify == "cpa"
                    }

                filteredTasks.element!!.let { taskList ->
                    if (taskList.isNotEmpty()) {
                        // indices.random() picks uniformly; for example, three tasks give index 0,
                        // 1 or 2. It is reached only after the non-empty check, because random()
                        // throws on an empty range.
                        val index = taskList.indices.random()
                        // cpl tasks open the CPL detail screen by taskDataId alone. All other
                        // tasks pass both taskType and taskDataId.
                        if (taskList[index].cpl) {//cpl类型任务
                            MokuHelper.startMokuCPLDetailActivity(
                                ActivityManager.getInstance().currentActivity(),
                                taskList[index].taskDataId,
                                null
                            )
                        } else {
                            MokuHelper.startMokuDetailActivity(
                                ActivityManager.getInstance().currentActivity(),
                                taskList[index].taskType,
                                taskList[index].taskDataId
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
    }

    override fun error(code: Int, message: String?) {
        // API errors show the same toast as an empty list. code and message are not used.
        ToastUtil.showToast("暂时无任务")
    }
}
