package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /skin/canGetAward (CommonService.skinCanGetAward). Gson fills the fields; each
 * has a default.
 */
data class SkinCanAwardData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("canValue") var can: Int = 0,
        var rule: Rule = Rule()
    ) : Serializable {

        fun getCan(): Int = can
    }

    data class Rule(
        var time: Int = 0
    ) : Serializable
}
