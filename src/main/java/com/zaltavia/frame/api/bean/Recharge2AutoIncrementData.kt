package com.zaltavia.frame.api.bean

import java.io.Serializable

data class Recharge2AutoIncrementData(
    @get:JvmName("intervalValue") var interval: String = "",
    @get:JvmName("coinValue") var coin: String = "",
    var coin_pool_balance: String = "",
    var status: Int = 0
) : Serializable {

    fun getInterval(): String = interval

    fun getCoin(): String = coin
}
