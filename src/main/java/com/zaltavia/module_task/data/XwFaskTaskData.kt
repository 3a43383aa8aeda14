package com.zaltavia.module_task.data

import java.io.Serializable

/** Xianwan (闲玩) quick-earn list: `list` holds the tasks. */
data class XwFaskTaskData(
    var list: ArrayList<Items> = ArrayList()
) : Serializable {

    /**
     * One quick-earn task: ad id, short name, icon, issue, what it earns and its unit, whether it
     * is new ([newAd]) and how to play it ([playinfo]).
     */
    data class Items(
        var adid: String = "",
        var adnamecut: String = "",
        var imgurl: String = "",
        var issue: String = "",
        var earnmoney: String = "",
        var unit: String = "",
        var newAd: Boolean = false,
        var playinfo: String = ""
    ) : Serializable
}
