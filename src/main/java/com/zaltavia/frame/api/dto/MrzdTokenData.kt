package com.zaltavia.frame.api.dto

import java.io.Serializable

data class MrzdTokenData(
    @get:JvmName("resultValue") var result: String = ""
) : Serializable {

    fun getResult(): String = result
}
