package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * 绑定微信：openid、用户 id、设备标识（DeviceIdHelper 的 JSON）、昵称、头像和性别。
 */
data class BindWxReq(
    var openid: String? = "",
    var user_id: String? = "",
    var device: DeviceIdDada? = null,
    var nickname: String? = "",
    var headimgurl: String? = "",
    var sex: Int = 0
) : Serializable
