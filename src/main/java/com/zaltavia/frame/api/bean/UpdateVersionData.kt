package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class UpdateVersionData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        var version_number: Int = 0,
        var version: String = "",
        var content: String = "",
        var apk_url: String = "",
        var update_type: String = ""
    ) : Serializable
}
