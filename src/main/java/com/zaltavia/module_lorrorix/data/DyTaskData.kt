package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Duoyou (多游) fast-earn list answer: `data` holds the tasks.
 */
data class DyTaskData(
    var data: ArrayList<BusData> = ArrayList()
) : Serializable {

    data class BusData(
        var advert_id: String = "",
        var product_icon: String = "",
        var title: String = "",
        var product_introduction: String = "",
        var fast_earn_price_desc: String = ""
    ) : Serializable
}
