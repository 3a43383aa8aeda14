package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 修改头像。
 */
data class ZbUserHeadImageReq(
    var head_img: String = ""
) : Serializable
