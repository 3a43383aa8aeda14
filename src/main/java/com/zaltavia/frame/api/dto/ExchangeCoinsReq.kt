package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 金币兑换：兑换的金币数。
 */
data class ExchangeCoinsReq(
    var coins: Long = 0
) : Serializable
