package com.zaltavia.frame.api.bean

import java.io.Serializable

class AylListData : Serializable {

    data class BusData(
        var orderId: String = "",
        @get:JvmName("taskTypeValue") var taskType: Int = 0
    ) : Serializable {

        fun getTaskType(): Int = taskType
    }
}
