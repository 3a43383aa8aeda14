package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包新任务列表。
 */
data class ZbNewTaskListReq(
    var page: Int = 1,
    var category_id: Int = 0
) : Serializable
