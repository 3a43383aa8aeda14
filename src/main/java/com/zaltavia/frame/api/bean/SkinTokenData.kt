package com.zaltavia.frame.api.bean

import java.io.Serializable

data class SkinTokenData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("tokenValue") var token: String = "",
        @get:JvmName("coin_statusValue") var coin_status: Int = 0
    ) : Serializable {

        fun getToken(): String = token

        fun getCoin_status(): Int = coin_status
    }
}
