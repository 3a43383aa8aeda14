package com.zaltavia.frame.api.dto

import java.io.Serializable

// h2: hand-written
/**
 * 上报失败原因。
 */
data class ReportFailReq(
    var reason: String = ""
) : Serializable
