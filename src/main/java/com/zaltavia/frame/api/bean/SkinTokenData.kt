package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /skin/token (CommonService.getToken); POST /stealCoin/token
 * (CommonService.stealCoinConsumeToken); POST /skin/token (CommonService.vqrGetSkinToken). Gson
 * fills the fields; each has a default.
 */
data class SkinTokenData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("tokenValue") var token: String = ""
    ) : Serializable {

        fun getToken(): String = token
    }
}
