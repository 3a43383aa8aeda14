package com.zaltavia.frame.api.bean

import java.io.Serializable

data class SkinCpaAwardData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        var amount: String = ""
    ) : Serializable
}
