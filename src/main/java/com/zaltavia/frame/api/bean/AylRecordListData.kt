package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class AylRecordListData(
    @get:JvmName("codeValue") var code: Int = 0,
    @get:JvmName("busDataValue") var busData: ArrayList<BusData> = ArrayList()
) : Serializable {

    fun getCode(): Int = code

    fun getBusData(): ArrayList<BusData> = busData

    data class BusData(
        var appIcon: String = "",
        var appName: String = "",
        var tag: String = "",
        var income: String = "0",
        var auditErrorMsg: String = ""
    ) : Serializable
}
