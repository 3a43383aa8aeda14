package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 上报用户行为。
 */
data class ReportActionReq(
    var action: String = ""
) : Serializable
