package com.zaltavia.frame.api.bean

import java.io.Serializable

class ZbTaskListData : Serializable {

    class Data : Serializable
}
