package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class AnswerDetailData(
    var answer: Int = 0,
    var answerType: Int = 0,
    var tongGuan: Int = 0,
    var txt: String = "",
    var options: ArrayList<String> = ArrayList(),
    var url: String = "",
    var isDisposed: Boolean = false
) : Serializable
