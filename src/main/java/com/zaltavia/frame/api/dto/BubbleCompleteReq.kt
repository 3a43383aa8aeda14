package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 气泡奖励：是否翻倍、气泡类型、位置、是否全部领取。
 */
data class BubbleCompleteReq(
    var is_double: Int = 0,
    var type: Int = 0,
    var position: String = "",
    var is_all: Int = 0
) : Serializable
