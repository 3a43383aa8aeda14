package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /answer/award (CommonService.getAnswerAward); POST /answer/preAward
 * (CommonService.getPreAnswerAward). Gson fills the fields; each has a default.
 */
data class AnswerAwardData(
    var amount: String = "",
    @get:JvmName("coinValue") var coin: String = "",
    var upgrade: Boolean = false,
    var new_grade: String = ""
) : Serializable {

    fun getCoin(): String = coin
}
