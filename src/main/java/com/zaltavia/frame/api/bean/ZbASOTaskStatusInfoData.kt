package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class ZbASOTaskStatusInfoData(
    @get:JvmName("dataValue") var data: ArrayList<Data> = ArrayList(),
    @get:JvmName("currentPageValue") var currentPage: Int = 0,
    @get:JvmName("totalPageValue") var totalPage: Int = 0
) : Serializable {

    fun getData(): ArrayList<Data> = data

    fun getCurrentPage(): Int = currentPage

    fun getTotalPage(): Int = totalPage

    data class Data(
        @get:JvmName("taskValue") var task: Task = Task(),
        var head_img: String = "",
        var task_type_name: String = "",
        var user_amount: String = "",
        var fail_reason: String = ""
    ) : Serializable {

        fun getTask(): Task = task
    }

    data class Task(
        var is_aso: Int = 0,
        var title: String = ""
    ) : Serializable
}
