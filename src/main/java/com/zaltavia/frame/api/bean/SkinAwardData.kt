package com.zaltavia.frame.api.bean

import java.io.Serializable

data class SkinAwardData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("coin_statusValue") var coin_status: Int = 0,
        @get:JvmName("coinValue") var coin: String = "",
        @get:JvmName("count_downValue") var count_down: String = "",
        var canget: Int = 0
    ) : Serializable {

        fun getCoin_status(): Int = coin_status

        fun getCoin(): String = coin

        fun getCount_down(): String = count_down
    }
}
