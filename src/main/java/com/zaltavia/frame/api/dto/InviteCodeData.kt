package com.zaltavia.frame.api.dto

import java.io.Serializable

data class InviteCodeData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        var amount: String = ""
    ) : Serializable
}
