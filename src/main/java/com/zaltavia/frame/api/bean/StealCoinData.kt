package com.zaltavia.frame.api.bean

import java.io.Serializable

data class StealCoinData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        var name: String = "",
        var head_img: String = "",
        @get:JvmName("coinValue") var coin: Int = 0
    ) : Serializable {

        fun getCoin(): Int = coin
    }
}
