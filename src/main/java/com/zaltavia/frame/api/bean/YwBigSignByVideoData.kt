package com.zaltavia.frame.api.bean

import java.io.Serializable

data class YwBigSignByVideoData(
    var amount: String = "",
    var double_card_id: String = ""
) : Serializable
