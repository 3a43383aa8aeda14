package com.zaltavia.frame.api.bean

import java.io.Serializable

data class YwBigByVideoData(
    var tomorrow_amount: String = "",
    var amount: Int = 0,
    var status: Int = 0,
    var type: Int = 0,
    var head_img: String = "",
    @get:JvmName("titleValue") var title: String = "",
    var auto_auth: String = "",
    var kind: Int = 0,
    @get:JvmName("task_idValue") var task_id: String = ""
) : Serializable {

    fun getTitle(): String = title

    fun getTask_id(): String = task_id
}
