package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class WelfareStatusInfoData(
    @get:JvmName("busDataValue") var busData: BusData = BusData(),
    var msg: String = ""
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        var rewards_status: Int = 0
    ) : Serializable
}
