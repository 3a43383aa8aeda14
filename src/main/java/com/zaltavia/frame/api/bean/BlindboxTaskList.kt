package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
class BlindboxTaskList : Serializable {

    /** One task of the special (blind box) list: a task wall task's id and type, name, reward and icon. */
    class TaskListData(
        var taskDataId: Int = 0,
        var taskType: Int = 0,
        var showName: String = "",
        var showMoney: String = "",
        var icon: String = ""
    ) : Serializable
}
