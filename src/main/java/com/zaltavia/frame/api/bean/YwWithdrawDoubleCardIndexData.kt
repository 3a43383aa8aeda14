package com.zaltavia.frame.api.bean

import java.io.Serializable

data class YwWithdrawDoubleCardIndexData(
    var progress: String = ""
) : Serializable
