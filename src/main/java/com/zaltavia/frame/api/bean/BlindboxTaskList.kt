package com.zaltavia.frame.api.bean

import java.io.Serializable

class BlindboxTaskList : Serializable {

    class TaskListData : Serializable
}
