package com.zaltavia.module_lorrorix.fragment

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog

import app.core.ad.reward.FloatingWindow4

/**
 * 新人现金激励广告回调
 */
class RewardAdCallback(var owner: NewerDialogClickListener, var syncAdSdkExtra: Boolean) : FloatingWindow4.RewardVideoListener {
    override fun onFail() {
        LoadingDialog.cancel()
        OperationNewerDialog.dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        owner.fragment.syncAdSdkOf()
        owner.fragment.applyCashIndexBonus(owner.cashIndex)
    }

    override fun onGdtReward() {
        syncAdSdkExtra = true
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onKsVideoComplete() {}
    override fun onGdtAdClose() {
        LoadingDialog.cancel()
        if (syncAdSdkExtra) {
            OperationNewerDialog.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            owner.fragment.syncAdSdkOf()
            owner.fragment.applyCashIndexBonus(owner.cashIndex)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onGdtVideoClick() {}
    override fun onGdtVideoComplete() {}
    override fun onCsjReward() {
        LoadingDialog.cancel()
        syncAdSdkExtra = true
    }

    override fun onCsjAdClose() {
        LoadingDialog.cancel()
        if (syncAdSdkExtra) {
            OperationNewerDialog.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            owner.fragment.syncAdSdkOf()
            owner.fragment.applyCashIndexBonus(owner.cashIndex)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onCsjVideoClick() {}
    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjVideoComplete() {
        LoadingDialog.cancel()
    }

    override fun onKsReward() {
        syncAdSdkExtra = true
    }

    override fun onKsShow() {
        LoadingDialog.cancel()
    }

    override fun onKsAdClose() {
        LoadingDialog.cancel()
        if (syncAdSdkExtra) {
            OperationNewerDialog.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            owner.fragment.syncAdSdkOf()
            owner.fragment.applyCashIndexBonus(owner.cashIndex)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onKsVideoClick() {}
    override fun onBaiduReward() {
        syncAdSdkExtra = true
    }

    override fun onBaiduShow() {
        LoadingDialog.cancel()
    }

    override fun onBaiduVideoClick() {}
    override fun onBaiduVideoComplete() {}
    override fun onBaiduAdClose() {
        LoadingDialog.cancel()
        if (syncAdSdkExtra) {
            OperationNewerDialog.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            owner.fragment.syncAdSdkOf()
            owner.fragment.applyCashIndexBonus(owner.cashIndex)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onSigmobReward(wind: WindRewardInfo?) {
        syncAdSdkExtra = wind?.isReward!!
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobClick() {}
    override fun onSigmobClose() {
        LoadingDialog.cancel()
        if (syncAdSdkExtra) {
            OperationNewerDialog.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            owner.fragment.syncAdSdkOf()
            owner.fragment.applyCashIndexBonus(owner.cashIndex)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onSigmobComplete() {}
}
