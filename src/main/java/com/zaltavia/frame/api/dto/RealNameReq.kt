package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 实名认证：手机号、身份证号、姓名、短信验证码。
 */
data class RealNameReq(
    var phone: String = "",
    var id_card: String = "",
    var name: String = "",
    var sms_code: String = ""
) : Serializable
