package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /recharge2/index (CommonService.getRecharge2Index). Gson fills the fields; each
 * has a default.
 */
data class Recharge2IndexData(
    var completeNewUserReward: Boolean = false,
    var newUserRewardAmount: String = "",
    var signInComplete: Boolean = false,
    var withdrawalComplete: Boolean = false,
    var bubbleCountDown: Int = 0,
    var sigInTodayCan: Boolean = false
) : Serializable
