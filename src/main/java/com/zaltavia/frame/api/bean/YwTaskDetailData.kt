package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class YwTaskDetailData(
    var status: Int = 0,
    var type: Int = 0,
    var head_img: String = "",
    var title: String = "",
    var amount: Int = 0,
    var auto_auth: String = "",
    var kind: Int = 0,
    @get:JvmName("task_idValue") var task_id: String = ""
) : Serializable {

    fun getTask_id(): String = task_id
}
