package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Xianwan (闲玩) quick-earn list answer: `list` holds the ads.
 */
data class XwFaskTaskData(
    var list: ArrayList<Items> = ArrayList()
) : Serializable {

    data class Items(
        var adid: String = "",
        var adnamecut: String = "",
        var imgurl: String = "",
        var playinfo: String = "",
        var earnmoney: String = ""
    ) : Serializable
}
