/*
 * Reacts to rewarded-video events from five ad networks on behalf of a RechargeAcquireClick. Show
 * events, and the Csj reward and completion events, hide the loading dialog. Reward events set the
 * rewarded flag. Close events read that flag and either dismiss the newer dialog, reset welfare
 * and show the cash result, or toast a prompt to finish the video. A load failure takes the grant
 * path without checking the flag.
 */
package com.zaltavia.module_lorrorix.fragment

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.loader.AdLoader

// rewarded is set by the reward callbacks and checked when the ad is closed
class RechargeAdCallback(private val acquireClick: RechargeAcquireClick, private var rewarded: Boolean) : AdLoader.RewardVideoListener {
    /**
     * Only the Csj completion hides the loading dialog; the other networks' completion callbacks
     * do nothing.
     */
    override fun onCsjVideoComplete() {
        LoadingDialog.cancel()
    }

    override fun onKsVideoComplete() {
    }

    override fun onGdtVideoComplete() {
    }

    override fun onBaiduVideoComplete() {
    }

    override fun onSigmobComplete() {
    }

    /**
     * Failure follows the same steps as a rewarded close: hide the loader, dismiss the newer
     * dialog if open, reset welfare and show the cash result for the stored data.
     */
    override fun onFail() {
        LoadingDialog.cancel()
        // The dialog is a shared nullable reference, so it is dismissed only when it exists and is
        // showing.
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }
        acquireClick.fragment.resetWelfare()
        acquireClick.fragment.showCashResultDialog(acquireClick.data)
    }

    override fun onCsjAdClose() {
        LoadingDialog.cancel()
        // The flag stays false unless a reward callback ran earlier, so closing before the reward
        // shows the toast instead.
        if (rewarded) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            acquireClick.fragment.resetWelfare()
            acquireClick.fragment.showCashResultDialog(acquireClick.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onKsAdClose() {
        LoadingDialog.cancel()
        if (rewarded) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            acquireClick.fragment.resetWelfare()
            acquireClick.fragment.showCashResultDialog(acquireClick.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onGdtAdClose() {
        LoadingDialog.cancel()
        if (rewarded) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            acquireClick.fragment.resetWelfare()
            acquireClick.fragment.showCashResultDialog(acquireClick.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onBaiduAdClose() {
        LoadingDialog.cancel()
        if (rewarded) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            acquireClick.fragment.resetWelfare()
            acquireClick.fragment.showCashResultDialog(acquireClick.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onSigmobClose() {
        LoadingDialog.cancel()
        if (rewarded) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            acquireClick.fragment.resetWelfare()
            acquireClick.fragment.showCashResultDialog(acquireClick.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    /**
     * Click callbacks for every network are ignored.
     */
    override fun onCsjVideoClick() {
    }

    override fun onKsVideoClick() {
    }

    override fun onGdtVideoClick() {
    }

    override fun onBaiduVideoClick() {
    }

    override fun onSigmobClick() {
    }

    /**
     * Once any network shows its ad, the loading dialog is hidden.
     */
    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onKsShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onBaiduShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }

    /**
     * Only the Csj reward also hides the loader; the other networks' reward callbacks only set the
     * flag.
     */
    override fun onCsjReward() {
        LoadingDialog.cancel()
        rewarded = true
    }

    override fun onKsReward() {
        rewarded = true
    }

    override fun onGdtReward() {
        rewarded = true
    }

    override fun onBaiduReward() {
        rewarded = true
    }

    override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
        // Unlike the other networks, Sigmob can set the flag back to false; a null windRewardInfo
        // makes the !! throw a NullPointerException.
        rewarded = windRewardInfo?.isReward()!!
    }
}
