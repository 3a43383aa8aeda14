package com.zaltavia.frame.api.bean

import java.io.Serializable

data class SignInfoData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    class BusData : Serializable
}
