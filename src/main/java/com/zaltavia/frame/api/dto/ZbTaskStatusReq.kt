package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包任务状态列表。
 */
data class ZbTaskStatusReq(
    var page: Int = 1,
    var status: Int = 0
) : Serializable
