package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 答题/聚合广告奖励：广告类型、场景、ecpm、校验值和签名。
 */
data class AnswerAwardByGReq(
    var type: Int = 0,
    var scene: Int = 0,
    var ecpm: Int = 0,
    var check: Any? = null,
    var sign: String = ""
) : Serializable
