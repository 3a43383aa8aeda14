package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 申请状态：任务类别。
 */
data class TaskStatusReq(
    var kind: Int = 0
) : Serializable
