package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包分页。
 */
data class ZbPageReq(
    var page: Int = 1
) : Serializable
