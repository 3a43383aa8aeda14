package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ZbTaskInfoData(
    @get:JvmName("dataValue") var data: ArrayList<Data> = ArrayList(),
    @get:JvmName("currentPageValue") var currentPage: String = "",
    @get:JvmName("totalPageValue") var totalPage: String = ""
) : Serializable {

    fun getData(): ArrayList<Data> = data

    fun getCurrentPage(): String = currentPage

    fun getTotalPage(): String = totalPage

    data class Data(
        var is_vip: Boolean = false,
        var vip_price: String = "",
        var no_vip_price: String = "",
        var head_img: String = "",
        @get:JvmName("titleValue") var title: String = "",
        var balance_count: String = "",
        @get:JvmName("idValue") var id: String = "",
        var is_top: Boolean = false,
        var is_recommend: Boolean = false,
        var app_name: String = "",
        var type_name: String = "",
        var employer_is_vip: Boolean = false,
        @get:JvmName("durationValue") var duration: String = "",
        var is_deposit: Boolean = false
    ) : Serializable {

        fun getTitle(): String = title

        fun getId(): String = id

        fun getDuration(): String = duration
    }
}
