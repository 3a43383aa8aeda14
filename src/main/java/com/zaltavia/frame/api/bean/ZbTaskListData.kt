package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of the employer store's task lists (CommonService.getZbTaskList/Page/Extra), not wrapped in
 * RespDTO. Gson fills the fields; each has a default.
 */
class ZbTaskListData : Serializable {

    var data: ArrayList<Data> = ArrayList()

    class Data : Serializable {
        var id: String = ""
        var task_no: String = ""
        var title: String = ""
        var head_img: String = ""
        var type_name: String = ""
        var price: String = ""
        var balance_count: String = ""
    }
}
