package com.zaltavia.frame.api.dto

import java.io.Serializable

// h2: hand-written
/**
 * 支付宝授权码换用户信息。
 */
data class ZfbUserInfoReq(
    var auth_code: String = ""
) : Serializable
