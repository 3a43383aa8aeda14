package com.zaltavia.frame.api.bean

import java.io.Serializable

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
