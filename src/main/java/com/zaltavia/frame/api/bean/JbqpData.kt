package com.zaltavia.frame.api.bean

import java.io.Serializable

data class JbqpData(
    var status: Int = 0,
    var next_time: String = "",
    @get:JvmName("coinValue") var coin: String = ""
) : Serializable {

    fun getCoin(): String = coin
}
