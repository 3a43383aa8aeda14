package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * Answer of POST /invite/bindCode (CommonService.bindInviteCode). Gson fills the fields; each has
 * a default.
 */
data class InviteCodeData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        var amount: String = ""
    ) : Serializable
}
