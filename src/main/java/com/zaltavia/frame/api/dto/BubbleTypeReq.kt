package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 气泡配置的类型。
 */
data class BubbleTypeReq(
    var type: Int = 0
) : Serializable
