package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包任务列表。
 */
data class ZbTaskListReq(
    var page: Int = 1,
    var keyword: String = "",
    /** Device info (DataManager.buildDeviceInfo()), set by the lorrorix task lists before each request. */
    var system_info: Any? = null
) : Serializable
