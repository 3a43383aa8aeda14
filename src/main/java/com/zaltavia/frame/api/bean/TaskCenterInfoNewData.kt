package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /taskCenter/new (CommonService.getTaskCenterNewInfo); POST
 * /taskCenter/completeBox (CommonService.completeBoxTask). Gson fills the fields; each has a
 * default.
 */
data class TaskCenterInfoNewData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("coin_statusValue") var coin_status: Int = 0
    ) : Serializable {

        fun getCoin_status(): Int = coin_status
    }
}
