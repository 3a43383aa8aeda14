/*
 * Implements BatteryReceiver's reward listener with empty bodies, so every show, reward, error,
 * close, click and complete event is received and ignored.
 */
package com.zaltavia.module_mine.activity

import com.sigmob.windad.rewardVideo.WindRewardInfo

import com.zaltavia.ad.sigmob.BatteryReceiver

class SigmobAdListener :BatteryReceiver.RewardListener{
    override fun onAdShow() {
    }

    override fun onReward(rewardInfo: WindRewardInfo?) {

    }

    override fun onError() {
    }

    override fun onAdClose() {
    }

    override fun onAdClick() {
    }

    override fun onAdComplete() {
    }
}
