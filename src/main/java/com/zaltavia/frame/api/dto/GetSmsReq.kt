package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 实名认证发送短信：手机号和身份证号。
 */
data class GetSmsReq(
    var phone: String = "",
    var id_card: String = ""
) : Serializable
