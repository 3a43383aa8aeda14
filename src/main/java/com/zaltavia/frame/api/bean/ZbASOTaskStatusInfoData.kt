package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ZbASOTaskStatusInfoData(
    @get:JvmName("dataValue") var data: ArrayList<Data> = ArrayList(),
    @get:JvmName("currentPageValue") var currentPage: String = "",
    @get:JvmName("totalPageValue") var totalPage: String = ""
) : Serializable {

    fun getData(): ArrayList<Data> = data

    fun getCurrentPage(): String = currentPage

    fun getTotalPage(): String = totalPage

    data class Data(
        @get:JvmName("taskValue") var task: Task = Task()
    ) : Serializable {

        fun getTask(): Task = task
    }

    data class Task(
        var is_aso: Int = 0
    ) : Serializable
}
