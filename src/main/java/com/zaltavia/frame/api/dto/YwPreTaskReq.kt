package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 完成前置任务：任务 id、是否看广告翻倍。
 */
data class YwPreTaskReq(
    var id: Int = 0,
    var is_double: Boolean = false
) : Serializable
