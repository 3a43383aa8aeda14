package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包大厅任务列表。
 */
data class ZbLobbyTaskList1Req(
    var page: Int = 1,
    var sort_type: Int = 0
) : Serializable
