package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 支付宝授权码换用户信息。
 */
data class ZfbUserInfoReq(
    var auth_code: String = ""
) : Serializable
