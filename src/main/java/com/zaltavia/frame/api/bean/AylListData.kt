package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class AylListData(
    @get:JvmName("codeValue") var code: Int = 0,
    @get:JvmName("dataValue") var data: ArrayList<BusData> = ArrayList()
) : Serializable {

    fun getCode(): Int = code

    fun getData(): ArrayList<BusData> = data

    data class BusData(
        var orderId: String = "",
        @get:JvmName("taskTypeValue") var taskType: Int = 0,
        var appName: String = "",
        var appIcon: String = "",
        var price: String = ""
    ) : Serializable {

        fun getTaskType(): Int = taskType
    }
}
