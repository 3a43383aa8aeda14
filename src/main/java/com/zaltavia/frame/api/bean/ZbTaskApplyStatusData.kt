package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class ZbTaskApplyStatusData(
    @get:JvmName("task_idValue") var task_id: String = ""
) : Serializable {

    fun getTask_id(): String = task_id
}
