/*
 * Models the zfbWelfare ad award answer. busData holds the amount, whether a task must still be
 * done, and rewardAll, whose list pairs each ad id with a can value. Getters renamed with a Value
 * suffix on the JVM free the names for the explicit Java-style getters.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /adAward/zfbWelfare (CommonService.getZfbWelfareAdAward). Gson fills the fields;
 * each has a default.
 */
data class ZfbWelfareResultInfoData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        var amount: String = "",
        var needCompleteTask: Boolean = false,
        var rewardAll: RewardAll = RewardAll()
    ) : Serializable

    data class RewardAll(
        @get:JvmName("rewardsValue") var rewards: ArrayList<Rewards> = ArrayList()
    ) : Serializable {

        fun getRewards(): ArrayList<Rewards> = rewards
    }

    /**
     * can is an Int, not a Boolean, so callers compare it with a number.
     */
    data class Rewards(
        @get:JvmName("ad_idValue") var ad_id: Int = 0,
        @get:JvmName("canValue") var can: Int = 0
    ) : Serializable {

        fun getAd_id(): Int = ad_id

        fun getCan(): Int = can
    }
}
