package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 每日赚订单列表：类型、页大小、页码。
 */
data class MrzdListReq(
    var type: Int = 0,
    var size: Int = 0,
    var current: Int = 0
) : Serializable
