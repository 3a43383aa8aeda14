package com.zaltavia.module_mine.data

import java.io.Serializable

/** Today in history: the events of the day ([data]), each a title and its details. */
class DayHistoryData : Serializable {

    var data: List<BusData> = emptyList()

    class BusData(
        var title: String = "",
        var details: String = ""
    ) : Serializable

    override fun toString(): String = "DayHistoryData(data=${data.map { it.title }})"
}
