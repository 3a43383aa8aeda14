package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包下单。
 */
data class ZbOrderReq(
    var amount: String = "",
    var type: Int = 0,
    var pay_type: Int = 0
) : Serializable
