package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 领取任务：任务 id 和设备信息。
 */
data class YwGetTaskReq(
    var id: Int = 0,
    var device_info: Any? = null
) : Serializable
