package com.zaltavia.frame.api.dto

import java.io.Serializable

// h2: hand-written
/**
 * 新建识别订单：识别类型。
 */
data class ScanCreateOrderReq(
    var type: Int = 0
) : Serializable
