package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 上报打开 App。
 */
data class ReportOpenAppReq(
    var type: Int = 0
) : Serializable
