package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 按 id 查询（配置、任务、证件照规格），可带 token。
 */
data class ZbIdReq(
    var id: String = "",
    var token: String? = null
) : Serializable
