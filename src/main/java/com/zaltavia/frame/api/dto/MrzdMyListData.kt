package com.zaltavia.frame.api.dto

import java.io.Serializable

data class MrzdMyListData(
    @get:JvmName("resultValue") var result: ResultBean = ResultBean(),
    @get:JvmName("dataValue") var data: Data = Data()
) : Serializable {

    fun getResult(): ResultBean = result

    fun getData(): Data = data

    class ListData : Serializable

    data class ResultBean(
        var records: ArrayList<Records> = ArrayList()
    ) : Serializable

    data class Records(
        var submitStatus: Int = 0
    ) : Serializable

    data class Data(
        @get:JvmName("busDataValue") var busData: String = ""
    ) : Serializable {

        fun getBusData(): String = busData
    }
}
