package com.zaltavia.frame.api.bean

import java.io.Serializable

data class YwTaskDetailData(
    var status: Int = 0,
    var type: Int = 0,
    @get:JvmName("task_idValue") var task_id: String = "",
    var kind: Int = 0,
    var head_img: String = "",
    @get:JvmName("titleValue") var title: String = "",
    var amount: Int = 0,
    var auto_auth: String = ""
) : Serializable {

    fun getTask_id(): String = task_id

    fun getTitle(): String = title
}
