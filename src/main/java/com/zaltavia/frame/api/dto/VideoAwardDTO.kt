package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 看视频奖励。
 */
data class VideoAwardDTO(
    var ad_type: String = "",
    var status: String = "",
    var ad_id: String = "",
    var extra: String = "",
    var token: String = "",
    var type: Any? = null
) : Serializable
