package com.zaltavia.frame.api.bean

import java.io.Serializable

data class AnswerDetailData(
    var answer: String = "",
    var answerType: String = "",
    var tongGuan: String = "",
    var txt: String = "",
    var options: ArrayList<String> = ArrayList(),
    var url: String = "",
    var isDisposed: Boolean = false
) : Serializable
