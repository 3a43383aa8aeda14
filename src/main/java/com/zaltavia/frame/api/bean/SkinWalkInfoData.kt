/*
 * Holds the ad award rules, each giving a String id, a can Int, a coin String and a count_down
 * Int.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /adAward/config (CommonService.getAdAwardConfig). Gson fills the fields; each has
 * a default.
 */
data class SkinWalkInfoData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    /**
     * rules is not renamed and keeps its default getRules(), so it needs no hand-written getter.
     */
    data class BusData(
        var rules: ArrayList<Rules> = ArrayList()
    ) : Serializable

    /**
     * Each renamed getter frees the plain name that the matching get function below then takes.
     */
    data class Rules(
        @get:JvmName("idValue") var id: String = "",
        @get:JvmName("canValue") var can: Int = 0,
        @get:JvmName("coinValue") var coin: String = "",
        @get:JvmName("count_downValue") var count_down: Int = 0
    ) : Serializable {

        fun getId(): String = id

        fun getCan(): Int = can

        fun getCoin(): String = coin

        fun getCount_down(): Int = count_down
    }
}
