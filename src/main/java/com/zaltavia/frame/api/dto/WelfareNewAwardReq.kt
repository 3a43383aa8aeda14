package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 福利奖励：广告类型、状态、额外 id、token、是否翻倍、奖励类型。
 */
data class WelfareNewAwardReq(
    var ad_type: String = "",
    var status: String = "",
    var extra_id: String = "",
    var token: String = "",
    var is_double: Int = 0,
    var reward_type: Any? = 0,
    var count: Int = 0
) : Serializable
