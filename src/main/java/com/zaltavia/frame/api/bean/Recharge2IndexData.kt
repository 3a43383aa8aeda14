package com.zaltavia.frame.api.bean

import java.io.Serializable

data class Recharge2IndexData(
    var completeNewUserReward: Boolean = false,
    var newUserRewardAmount: String = "",
    var signInComplete: Boolean = false,
    var withdrawalComplete: Boolean = false,
    var bubbleCountDown: Int = 0,
    var sigInTodayCan: Boolean = false
) : Serializable
