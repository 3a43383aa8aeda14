package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 福利奖励（带校验）。
 */
data class WelfareNewAwardReq1(
    var id: Any? = null,
    var user_id: Any? = null,
    var extra_id: String = "",
    var token: String = "",
    var len: Int = 0,
    var count: Int = 0,
    var is_double: Int = 0,
    var amount: Int = 0,
    var sign2: Int = 0,
    var sign3: String = ""
) : Serializable
