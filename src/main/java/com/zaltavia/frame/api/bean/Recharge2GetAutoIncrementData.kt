package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /recharge2/getAutoIncrement (CommonService.getAutoInCrement); POST
 * /recharge2/computeAutoIncrement (CommonService.getComputeAutoIncrement). Gson fills the fields;
 * each has a default.
 */
data class Recharge2GetAutoIncrementData(
    @get:JvmName("coinValue") var coin: String = "",
    var coin_pool_balance: String = ""
) : Serializable {

    fun getCoin(): String = coin
}
