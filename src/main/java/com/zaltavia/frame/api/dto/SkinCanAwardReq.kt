package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 皮肤奖励：类型、数量（或位置）、token 和广告 id。
 */
data class SkinCanAwardReq(
    var type: Any? = null,
    var count: Any? = null,
    var token: String? = null,
    var ad_id: Any? = null
) : Serializable
