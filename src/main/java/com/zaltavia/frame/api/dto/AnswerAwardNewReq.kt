package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 答题奖励（新）。
 */
data class AnswerAwardNewReq(
    var type: Int = 0,
    var scene: Int = 0,
    var position: Int = 0,
    var count: Int = 0,
    var is_double: Int = 0,
    var amount: String = ""
) : Serializable
