package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 新建识别订单：识别类型。
 */
data class ScanCreateOrderReq(
    var type: Int = 0
) : Serializable
