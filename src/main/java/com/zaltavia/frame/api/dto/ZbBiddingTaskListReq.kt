package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包竞价任务列表。
 */
data class ZbBiddingTaskListReq(
    var type: Int = 0
) : Serializable
