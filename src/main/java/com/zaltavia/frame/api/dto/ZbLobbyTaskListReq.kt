package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包大厅任务列表（按渠道）。
 */
data class ZbLobbyTaskListReq(
    var page: Int = 1,
    var sort_type: Int = 0,
    var channel_id: Any? = null
) : Serializable
