package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class ZbASOTaskInfoData(
    @get:JvmName("totalPageValue") var totalPage: Int = 0,
    @get:JvmName("dataValue") var data: ArrayList<Data> = ArrayList(),
    @get:JvmName("currentPageValue") var currentPage: Int = 0
) : Serializable {

    fun getTotalPage(): Int = totalPage

    fun getData(): ArrayList<Data> = data

    fun getCurrentPage(): Int = currentPage

    data class Data(
        var type: Int = 0,
        var id: String = "",
        var title: String = "",
        var icon: String = "",
        var market_name: String = "",
        var balance_count: String = "",
        var price: String = "",
        var keepaliveId: String = "0",
        var keepaliveIcon: String = ""
    ) : Serializable
}
