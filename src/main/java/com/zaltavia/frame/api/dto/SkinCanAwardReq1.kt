package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 皮肤奖励（带校验）：奖励 id、类型、token、翻倍、次数、金额、校验值、签名。
 */
data class SkinCanAwardReq1(
    var award_id: Any? = null,
    var type: Any? = null,
    var token: String = "",
    var is_double: Int = 0,
    var count: Int = 0,
    var amount: Int = 0,
    var check: Any? = null,
    var sign: String = ""
) : Serializable
