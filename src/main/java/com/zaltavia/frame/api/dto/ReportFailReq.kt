package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 上报失败原因。
 */
data class ReportFailReq(
    var reason: String = ""
) : Serializable
