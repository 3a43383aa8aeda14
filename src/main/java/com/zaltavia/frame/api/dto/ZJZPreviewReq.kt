package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 证件照预览：照片 base64 和规格 id。
 */
data class ZJZPreviewReq(
    var photo: String = "",
    var spec_id: String = ""
) : Serializable
