package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 众包登录：用户、应用、设备标识与签名。
 */
data class LoginZbReq(
    var user_id: Int = 0,
    var name: String? = "",
    var app_id: Int = 0,
    var head_img: String? = "",
    var android_id: String? = "",
    var oaid: String? = "",
    var utd_id: String? = "",
    var sign: String? = "",
    var openid: String? = "",
    var device_info: Any? = null
) : Serializable
