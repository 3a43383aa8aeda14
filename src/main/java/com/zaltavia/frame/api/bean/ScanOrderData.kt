package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /scan/orders (CommonService.getScanOrder). Gson fills the fields; each has a
 * default.
 */
data class ScanOrderData(
    @get:JvmName("busDataValue") var busData: ArrayList<Data> = ArrayList(),
    var hasNext: Boolean = false
) : Serializable {

    fun getBusData(): ArrayList<Data> = busData

    data class Data(
        var type: Int = 0,
        @get:JvmName("resultValue") var result: String = "",
        @get:JvmName("idValue") var id: String = "",
        var head_img: String = "",
        var status: Int = 0
    ) : Serializable {

        fun getResult(): String = result

        fun getId(): String = id
    }
}
