package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /skin/getCpaAward (CommonService.skinGetCpaAward). Gson fills the fields; each
 * has a default.
 */
data class SkinCpaAwardData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        var amount: String = ""
    ) : Serializable
}
