package com.zaltavia.frame.api.bean

import java.io.Serializable

data class Recharge2GetAutoIncrementData(
    @get:JvmName("coinValue") var coin: String = "",
    var coin_pool_balance: String = ""
) : Serializable {

    fun getCoin(): String = coin
}
