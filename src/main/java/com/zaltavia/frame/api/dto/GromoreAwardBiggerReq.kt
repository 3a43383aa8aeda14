package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 聚合广告大额奖励。
 */
data class GromoreAwardBiggerReq(
    var type: Int = 0,
    var scene: Int = 0,
    var ecpm: Int = 0,
    var check: Int = 0,
    var sign: String = "",
    var is_bigger: Int = 0
) : Serializable
