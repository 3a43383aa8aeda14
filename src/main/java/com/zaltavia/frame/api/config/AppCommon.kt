package com.zaltavia.frame.api.config

import com.zaltavia.frame.api.bean.BlindboxTaskList
import com.zaltavia.frame.api.bean.TaskList

/**
 * Task lists shared between screens: the Moku classified task list and the special (blind box)
 * tasks, refilled by the home screen each time they are loaded.
 */
object AppCommon {

    @JvmField
    val mClassifiedTaskList: MutableList<TaskList> = ArrayList()

    @JvmField
    val mSpecialTaskList: MutableList<BlindboxTaskList.TaskListData> = ArrayList()
}
