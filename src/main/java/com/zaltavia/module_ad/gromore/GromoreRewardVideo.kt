package com.zaltavia.module_ad.gromore

import android.content.Context
import com.base.ad.helper.AdManager

/**
 * Rewarded video by code for the GroMore (CSJ mediation) slots: plays it as soon as it is
 * loaded, with the callbacks and order of [AdManager.showRewardVideo].
 */
object GromoreRewardVideo {

    interface RewardListener : AdManager.AdListener

    @JvmStatic
    fun show(context: Context, codeId: String?, listener: RewardListener?) {
        AdManager.showRewardVideo(context, codeId, listener)
    }
}
