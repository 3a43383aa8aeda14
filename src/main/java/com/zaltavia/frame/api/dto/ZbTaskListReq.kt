package com.zaltavia.frame.api.dto

import java.io.Serializable

// h2: hand-written
/**
 * 众包任务列表。
 */
data class ZbTaskListReq(
    var page: Int = 1,
    var keyword: String = ""
) : Serializable
