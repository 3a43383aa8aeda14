package com.zaltavia.module_lorrorix.fragment

import android.app.Activity
import app.core.ad.loader.AdLoader
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.view.dialog.LoadingDialog

/**
 * Plays the reward videos of the cash flow through [AdLoader] and tells the screen's
 * [AbstractAdAction]: onADReward when a network grants the reward (with the caller's token as
 * the transaction id), onCloseComplete when the video closes or no network has one.
 */
class SdkManager private constructor() {

    fun startVideoAD(action: AbstractAdAction, type: Int, page: String, scene: String, token: String) {
        val activity = com.zaltavia.frame.common.manager.ActivityManager.getInstance().currentActivity()
        play(activity, action, token)
    }

    private fun play(activity: Activity, action: AbstractAdAction, token: String) {
        LoadingDialog.show(activity)
        AdLoader(activity).apply {
            setRewardVideoListener(object : AdLoader.RewardVideoListener {
                private fun shown() = LoadingDialog.cancel()
                private fun rewarded() = action.onADReward(true, token, false)
                private fun closed() = action.onCloseComplete()
                override fun onCsjShow() = shown()
                override fun onGdtShow() = shown()
                override fun onKsShow() = shown()
                override fun onBaiduShow() = shown()
                override fun onSigmobShow() = shown()
                override fun onCsjReward() = rewarded()
                override fun onGdtReward() = rewarded()
                override fun onKsReward() = rewarded()
                override fun onBaiduReward() = rewarded()
                override fun onSigmobReward(info: WindRewardInfo?) {
                    if (info?.isReward == true) rewarded()
                }
                override fun onCsjAdClose() = closed()
                override fun onGdtAdClose() = closed()
                override fun onKsAdClose() = closed()
                override fun onBaiduAdClose() = closed()
                override fun onSigmobClose() = closed()
                override fun onFail() {
                    LoadingDialog.cancel()
                    closed()
                }
            })
        }.load()
    }

    companion object {
        /** The cash-flow video that opens the home's reward dialog. */
        const val CASHFLOW_BROSS = "cashflow_bross"

        /** The feed ad in the home's reward dialog. */
        const val FOR_SCREEN_HOME_GALA_FEED_DIALOG = "screen_home_gala_feed_dialog"

        private val shared by lazy { SdkManager() }

        @JvmStatic
        fun getInstance(): SdkManager = shared
    }
}
