package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 上报邀请码。
 */
data class UploadInviteCodeReq(
    var code: String = ""
) : Serializable
