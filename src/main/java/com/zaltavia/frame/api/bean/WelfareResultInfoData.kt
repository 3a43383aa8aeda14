package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /skin/videoAward (CommonService.getVideoAwardForSkinTest); POST /adAward/welfare
 * (CommonService.getWelfareAdAward); POST /bubble/complete (CommonService.completeBubbleAward).
 * Gson fills the fields; each has a default.
 */
data class WelfareResultInfoData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("coin_statusValue") var coin_status: Int = 0,
        @get:JvmName("coinValue") var coin: String = "",
        var coin_extra: String = "",
        var extraId: String = ""
    ) : Serializable {

        fun getCoin_status(): Int = coin_status

        fun getCoin(): String = coin
    }
}
