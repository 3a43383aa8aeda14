package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包提现信息。
 */
data class ZbWithdrawReq(
    var type: Int = 0
) : Serializable
