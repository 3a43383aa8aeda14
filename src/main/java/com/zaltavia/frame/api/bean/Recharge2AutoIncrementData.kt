package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /recharge2/autoIncrement (CommonService.autoInCrement). Gson fills the fields;
 * each has a default.
 */
data class Recharge2AutoIncrementData(
    @get:JvmName("intervalValue") var interval: Int = 0,
    @get:JvmName("coinValue") var coin: String = "",
    var coin_pool_balance: String = "",
    var status: Int = 0
) : Serializable {

    fun getInterval(): Int = interval

    fun getCoin(): String = coin
}
