package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包会员信息。
 */
data class ZbUserVipInfoReq(
    var app_user_id: String = "",
    var app_id: Int = 0
) : Serializable
