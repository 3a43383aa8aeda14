package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class YwSignIndexData(
    var bonus: ArrayList<Bonus> = ArrayList(),
    var status: Int = 0,
    @get:JvmName("count_downValue") var count_down: Int = 0
) : Serializable {

    fun getCount_down(): Int = count_down

    data class Bonus(
        var current: Boolean = false,
        var amount: String = "",
        var date: String = ""
    ) : Serializable
}
