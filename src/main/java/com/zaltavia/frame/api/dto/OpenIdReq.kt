package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 按 openid 查询。
 */
data class OpenIdReq(
    var openid: String? = ""
) : Serializable
