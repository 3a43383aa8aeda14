package com.zaltavia.frame.api.bean

import java.io.Serializable

data class WifiVideoData(
    @get:JvmName("coinValue") var coin: String = ""
) : Serializable {

    fun getCoin(): String = coin
}
