package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /task/recommendOne (CommonService.getRecommendOne). Gson fills the fields; each
 * has a default.
 */
data class ZbRecommendOneInfoData(
    @get:JvmName("taskValue") var task: Task = Task()
) : Serializable {

    fun getTask(): Task = task

    data class Task(
        var head_img: String = "",
        var title: String = "",
        var type_name: String = "",
        @get:JvmName("durationValue") var duration: String = "",
        var price: String = "",
        var task_kind: Int = 0,
        /** 1 when the task pays coins rather than yuan. */
        var is_coin: Int = 0,
        @get:JvmName("idValue") var id: String = ""
    ) : Serializable {

        fun getDuration(): String = duration

        fun getId(): String = id
    }
}
