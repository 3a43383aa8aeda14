package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * One task of the classified task list (a Moku task wall task: its id and type, the name and reward
 * shown, the icon). Gson fills the fields; each has a default.
 */
class TaskList(
    var taskDataId: Int = 0,
    var taskType: Int = 0,
    var showName: String = "",
    var showMoney: String = "",
    var icon: String = ""
) : Serializable
