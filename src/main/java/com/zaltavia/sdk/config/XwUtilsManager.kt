package com.zaltavia.sdk.config

import ad.duoyou.RewardTaskHelper

/** The Xianwan (闲玩) app id and secret, as the game-task lists sign their requests with them. */
object XwUtilsManager {

    @JvmStatic
    fun getXwAppId(): String = RewardTaskHelper.getXwAppId()

    @JvmStatic
    fun getXwAppSecret(): String = RewardTaskHelper.getXwAppSecret()
}
