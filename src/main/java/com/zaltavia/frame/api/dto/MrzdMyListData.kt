package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class MrzdMyListData(
    @get:JvmName("resultValue") var result: ResultBean = ResultBean()
) : Serializable {

    fun getResult(): ResultBean = result

    data class ListData(
        var iconUrl: String = "",
        var showName: String = "",
        var orderTypeDesc: String = "",
        var orderPrizePrice: String = "0"
    ) : Serializable

    data class ResultBean(
        var records: ArrayList<Records> = ArrayList()
    ) : Serializable

    data class Records(
        var submitStatus: Int = 0
    ) : Serializable
}
