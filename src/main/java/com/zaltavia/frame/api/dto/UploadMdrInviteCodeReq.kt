package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 上报邀请码（每日赚）。
 */
data class UploadMdrInviteCodeReq(
    var code: String = ""
) : Serializable
