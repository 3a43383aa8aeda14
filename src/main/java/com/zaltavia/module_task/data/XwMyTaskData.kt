package com.zaltavia.module_task.data

import java.io.Serializable

/** The user's own Xianwan (闲玩) tasks: `list` holds them. */
data class XwMyTaskData(
    var list: ArrayList<Items> = ArrayList()
) : Serializable {

    /**
     * One taken task: ad id, short name, icon, issue, what was earned ([earnmoney], "0" for
     * nothing yet) and what can be earned ([showmoney]) with their unit, and the stop date
     * ([stoptime], yyyy-MM-dd HH:mm:ss).
     */
    data class Items(
        var adid: String = "",
        var adnamecut: String = "",
        var imgurl: String = "",
        var issue: String = "",
        var earnmoney: String = "",
        var showmoney: String = "",
        var unit: String = "",
        var stoptime: String = ""
    ) : Serializable
}
