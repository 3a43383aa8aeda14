package com.zaltavia.module_lorrorix.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.api.bean.BlindboxTaskList
import com.zaltavia.frame.api.bean.TaskList

/**
 * A page of the Moku task wall, sorted for the home's shared task lists: the CPA tasks go to the
 * classified (fresh) list, the CPL (play) tasks to the special list. A failed load hands on
 * nothing, so the shared lists keep what they held.
 */
abstract class ClassifiedTaskCallback : ApiDataCallBack<ClientSampleTaskDataList> {

    abstract fun onTaskListReady(freshList: MutableList<TaskList>, specialList: MutableList<BlindboxTaskList.TaskListData>)

    override fun success(code: Int, data: ClientSampleTaskDataList) {
        val (special, fresh) = data.list.partition { it.cpl }
        onTaskListReady(
            fresh.mapTo(ArrayList()) { TaskList(it.taskDataId, it.taskType, it.showName.orEmpty(), it.showMoney.orEmpty(), it.icon.orEmpty()) },
            special.mapTo(ArrayList()) {
                BlindboxTaskList.TaskListData(it.taskDataId, it.taskType, it.showName.orEmpty(), it.showMoney.orEmpty(), it.icon.orEmpty())
            }
        )
    }

    override fun error(code: Int, message: String?) {
    }
}
