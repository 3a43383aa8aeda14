package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class ZbMyWaitDisposeData(
    var userTaskTodo: Int = 0,
    var employerTaskTodo: Int = 0,
    var reportAndAppeal: Int = 0,
    var myMessage: Int = 0,
    var systemMessage: Int = 0
) : Serializable
