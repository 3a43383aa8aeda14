package com.zaltavia.module_task.data

import java.io.Serializable

/** Xianwan (闲玩) trial-task wall: `items` holds the tasks. */
data class XwTaskData(
    var items: ArrayList<Items> = ArrayList()
) : Serializable {

    /**
     * One trial task: ad id, short name, icon, issue and intro, the average earning and its unit,
     * whether it is new ([newAd]) and the trial count as HTML ([trialinfo]).
     */
    data class Items(
        var adid: String = "",
        var adnamecut: String = "",
        var imgurl: String = "",
        var issue: String = "",
        var intro: String = "",
        var avgMoney: String = "",
        var unit: String = "",
        var newAd: Boolean = false,
        var trialinfo: String = ""
    ) : Serializable
}
