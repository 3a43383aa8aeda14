package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 删除识别订单。
 */
data class ScanDeleteOrderReq(
    var id: String = ""
) : Serializable
