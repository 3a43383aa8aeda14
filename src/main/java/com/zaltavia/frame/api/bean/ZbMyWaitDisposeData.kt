package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ZbMyWaitDisposeData(
    var userTaskTodo: Int = 0,
    var employerTaskTodo: Int = 0,
    var reportAndAppeal: Int = 0,
    var myMessage: Int = 0,
    var systemMessage: String = ""
) : Serializable
