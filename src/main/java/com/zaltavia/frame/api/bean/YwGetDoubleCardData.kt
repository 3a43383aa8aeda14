package com.zaltavia.frame.api.bean

import java.io.Serializable

data class YwGetDoubleCardData(
    var type: Int = 0,
    var amount: String = "",
    @get:JvmName("idValue") var id: String = "",
    var double_card_id: String = ""
) : Serializable {

    fun getId(): String = id
}
