package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /skin/sign/canGet (CommonService.skinSignCanGet); POST /skin/sign/get
 * (CommonService.skinSignGet). Gson fills the fields; each has a default.
 */
data class SkinSignData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("coin_statusValue") var coin_status: Int = 0,
        @get:JvmName("coinValue") var coin: String = "",
        @get:JvmName("canValue") var can: Int = 0
    ) : Serializable {

        fun getCoin_status(): Int = coin_status

        fun getCoin(): String = coin

        fun getCan(): Int = can
    }
}
