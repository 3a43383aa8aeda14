package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /skin/getAward (CommonService.skinGetAward); POST /gromore/complete
 * (CommonService.completeGromoreAward). Gson fills the fields; each has a default.
 */
data class SkinAwardData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("coinValue") var coin: String = "",
        @get:JvmName("count_downValue") var count_down: String = "",
        @get:JvmName("coin_statusValue") var coin_status: Int = 0,
        var canget: Int = 0
    ) : Serializable {

        fun getCoin(): String = coin

        fun getCount_down(): String = count_down

        fun getCoin_status(): Int = coin_status
    }
}
