/*
 * Holds one page of a task list: the tasks in data, plus currentPage and totalPage for paging. The
 * properties' own getters are renamed with a Value suffix on the JVM. That leaves room for the
 * explicit getData, getCurrentPage and getTotalPage, which Java callers use and which return the
 * same fields.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class ZbTaskInfoData(
    @get:JvmName("dataValue") var data: ArrayList<Data> = ArrayList(),
    @get:JvmName("currentPageValue") var currentPage: Int = 0,
    @get:JvmName("totalPageValue") var totalPage: Int = 0
) : Serializable {

    fun getData(): ArrayList<Data> = data

    fun getCurrentPage(): Int = currentPage

    fun getTotalPage(): Int = totalPage

    /**
     * One task row. Its price comes as two strings, vip_price and no_vip_price, beside the is_vip
     * flag.
     */
    data class Data(
        var is_vip: Boolean = false,
        var vip_price: String = "",
        var no_vip_price: String = "",
        var head_img: String = "",
        var title: String = "",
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

        fun getId(): String = id

        fun getDuration(): String = duration
    }
}
