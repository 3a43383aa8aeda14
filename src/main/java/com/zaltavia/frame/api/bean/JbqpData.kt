package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /recharge2/bubbleAward (CommonService.getRecharge2BubbleAward). Gson fills the
 * fields; each has a default.
 */
data class JbqpData(
    var status: Int = 0,
    var next_time: String = "",
    @get:JvmName("coinValue") var coin: String = ""
) : Serializable {

    fun getCoin(): String = coin
}
