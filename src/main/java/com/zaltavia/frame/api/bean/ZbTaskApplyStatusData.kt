package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ZbTaskApplyStatusData(
    @get:JvmName("task_idValue") var task_id: String = ""
) : Serializable {

    fun getTask_id(): String = task_id
}
