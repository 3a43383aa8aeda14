package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ZbASOTaskInfoData(
    @get:JvmName("totalPageValue") var totalPage: String = "",
    @get:JvmName("dataValue") var data: ArrayList<Data> = ArrayList(),
    @get:JvmName("currentPageValue") var currentPage: String = "",
    @get:JvmName("idValue") var id: String = "",
    var icon: String = "",
    @get:JvmName("titleValue") var title: String = "",
    var market_name: String = "",
    var balance_count: String = "",
    var type: Int = 0,
    var keepaliveId: String = "",
    var keepaliveIcon: String = "",
    var pass: Boolean = false,
    var name: String = ""
) : Serializable {

    fun getTotalPage(): String = totalPage

    fun getData(): ArrayList<Data> = data

    fun getCurrentPage(): String = currentPage

    fun getId(): String = id

    fun getTitle(): String = title

    data class Data(
        var today_profit: String = "",
        var balance: String = "",
        var total_amount_wait_get: Boolean = false,
        var today_amount: String = "",
        var tomorrow_can_get: Boolean = false,
        var can_bigger: Int = 0,
        var tomorrow_amount: String = "",
        var reward_records: String = "",
        var type: Int = 0
    ) : Serializable
}
