package com.zaltavia.frame.api.bean

import java.io.Serializable

data class WifiIndexData(
    var bubble_open: Boolean = false,
    var hasWithdrawal: Boolean = false
) : Serializable
