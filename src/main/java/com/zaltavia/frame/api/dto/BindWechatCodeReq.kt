package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 绑定微信：微信授权返回的 openid、昵称、头像、性别和 unionid。
 */
data class BindWechatCodeReq(
    var openid: String? = "",
    var nickname: String? = "",
    var headimgurl: String? = "",
    var sex: Any? = 0,
    var unionid: String? = "",
    var invite_code: String? = null,
    var channel: String? = null,
    var app_id: Int? = null,
    var device_info: String? = null
) : Serializable
