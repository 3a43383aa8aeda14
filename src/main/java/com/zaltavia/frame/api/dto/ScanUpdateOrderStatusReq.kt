package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 保存识别订单：订单号、状态、图片地址、识别结果。
 */
data class ScanUpdateOrderStatusReq(
    var order_id: String = "",
    var status: String = "",
    var head_img: String = "",
    var result: String = ""
) : Serializable
