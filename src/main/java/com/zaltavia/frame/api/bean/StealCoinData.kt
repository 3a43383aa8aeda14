package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /stealCoin/steal (CommonService.stealCoin). Gson fills the fields; each has a
 * default.
 */
data class StealCoinData(
    @get:JvmName("busDataValue") var busData: ArrayList<BusData> = ArrayList()
) : Serializable {

    fun getBusData(): ArrayList<BusData> = busData

    data class BusData(
        var name: String = "",
        var head_img: String = "",
        @get:JvmName("coinValue") var coin: Int = 0
    ) : Serializable {

        fun getCoin(): Int = coin
    }
}
