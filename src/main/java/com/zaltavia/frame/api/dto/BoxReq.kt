package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 任务中心开宝箱。
 */
data class BoxReq(
    var id: Int = 0
) : Serializable
