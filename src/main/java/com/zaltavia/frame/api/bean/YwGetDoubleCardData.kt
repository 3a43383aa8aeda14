package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class YwGetDoubleCardData(
    var type: Int = 0,
    var amount: String = "",
    @get:JvmName("idValue") var id: String = ""
) : Serializable {

    fun getId(): String = id
}
