package com.zaltavia.frame.api.bean

import java.io.Serializable

data class GromoreAwardConfigData(
    var status: Int = 0,
    @get:JvmName("count_downValue") var count_down: String = "",
    var max_cash_bonus: String = ""
) : Serializable {

    fun getCount_down(): String = count_down
}
