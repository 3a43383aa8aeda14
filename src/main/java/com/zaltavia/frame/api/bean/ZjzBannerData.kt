package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ZjzBannerData(
    var img: String = ""
) : Serializable
