package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 实名认证（姓名、身份证号）。
 */
data class RealNameFakeReq(
    var name: String = "",
    var id_card: String = ""
) : Serializable
