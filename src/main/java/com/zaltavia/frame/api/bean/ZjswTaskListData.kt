package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of GET /api/taskList (CommonService.getZjTaskList). Gson fills the fields; each has a
 * default.
 */
data class ZjswTaskListData(
    var payload: Payload = Payload()
) : Serializable {

    /** One task: its ad id, whether a device may do it once only, and its icon, name, intro and reward. */
    data class Data(
        var deduplicate: Boolean = false,
        @get:JvmName("ad_idValue") var ad_id: String = "",
        var icon: String = "",
        var name: String = "",
        var intro: String = "",
        var price: String = ""
    ) : Serializable {

        fun getAd_id(): String = ad_id
    }

    data class Payload(
        @get:JvmName("dataValue") var data: ArrayList<Data> = ArrayList()
    ) : Serializable {

        fun getData(): ArrayList<Data> = data
    }
}
