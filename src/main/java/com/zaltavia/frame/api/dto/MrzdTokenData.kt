package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class MrzdTokenData(
    @get:JvmName("resultValue") var result: String = ""
) : Serializable {

    fun getResult(): String = result
}
