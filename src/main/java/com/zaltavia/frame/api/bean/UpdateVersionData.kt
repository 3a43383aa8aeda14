package com.zaltavia.frame.api.bean

import java.io.Serializable

data class UpdateVersionData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        var version_number: String = "",
        var version: String = "",
        var content: String = "",
        var apk_url: String = "",
        var update_type: String = "",
        var amount: String = "",
        var status: Int = 0,
        @get:JvmName("count_downValue") var count_down: String = "",
        var task_auto_get: Int = 0,
        var double_card_get: BusData = BusData(),
        var cash_bonus: Boolean = false,
        var last_double_card_amount: String = "",
        var tomorrow_amount: String = "",
        var type: Int = 0,
        @get:JvmName("idValue") var id: String = ""
    ) : Serializable {

        fun getCount_down(): String = count_down

        fun getId(): String = id
    }
}
