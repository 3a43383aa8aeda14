package com.zaltavia.frame.api.dto

import java.io.Serializable

/** 意见反馈：内容与联系方式。 */
data class SuggestionReq(
    var content: String = "",
    var contact: String = ""
) : Serializable
