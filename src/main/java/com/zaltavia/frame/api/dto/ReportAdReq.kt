package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 上报广告请求/展示。
 */
data class ReportAdReq(
    var ad_id: String = "",
    var count: Int = 0,
    var type: Int = 0,
    var extra: String? = null
) : Serializable
