/*
 * Handles the acquire click of the newer dialog by playing a rewarded video and then completing
 * the offer on the fragment. A loading dialog covers the wait until the ad shows, fails or closes.
 * Per-network reward callbacks set a shared local flag, and each network's close callback reads
 * it. A rewarded close dismisses the dialog, refreshes cash data and shows the result; any other
 * close shows a toast asking for a full viewing.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog

/**
 * The fragment supplies context and activity and receives the refresh and result calls; cashIndex
 * is passed back to showNewerResult.
 */
class RewardAdAcquireClick(val fragment: RechargeMain2Fragment, val cashIndex: YwCashIndexData) : OperationNewerDialog.OnClick {

    /**
     * Each call builds a new AdLoader and a fresh flag, so repeated clicks never share reward
     * state.
     */
    override fun acquire() {
        // Set once the ad network reports that the reward was earned
        var rewarded = false
        // The first show, fail, Csj complete or close callback that runs cancels this dialog.
        LoadingDialog.show(fragment.requireContext())
        // Both listeners are attached inside apply, before show() is called on the loader that
        // apply returns.
        AdLoader(fragment.requireActivity()).apply {
            this.setLoadListener(AdLoadCallback())
            this.setRewardListener(object : AdLoader.RewardVideoListener {
                // A failure takes the same steps as a rewarded close without checking the flag:
                // dismiss the newer dialog if open, refresh cash data and show the result.
                override fun onFail() {
                    LoadingDialog.cancel()
                    // The static dialog is checked for null and showing state, then dismissed
                    // through a second safe-call read; every close handler repeats this pattern.
                    val dialog = OperationNewerDialog.dialog
                    if (dialog != null && dialog.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.refreshCashIndex()
                    fragment.showNewerResult(cashIndex)
                }

                // Gdt, Ks and Baidu set the flag unconditionally when their reward event fires.
                override fun onGdtReward() {
                    rewarded = true
                }

                override fun onKsReward() {
                    rewarded = true
                }

                // Unlike the other reward callbacks, Csj also cancels the loading dialog here.
                override fun onCsjReward() {
                    LoadingDialog.cancel()
                    rewarded = true
                }

                // The flag follows the reported isReward value, so a false report leaves it false
                // or clears an earlier true; info must be non-null, because the !! throws on null.
                override fun onSigmobReward(info: WindRewardInfo?) {
                    rewarded = info?.isReward!!
                }

                override fun onBaiduReward() {
                    rewarded = true
                }

                // Click and complete events are ignored, except that Csj completion cancels the
                // loading dialog.
                override fun onGdtVideoClick() {
                }

                override fun onKsVideoClick() {
                }

                override fun onKsVideoComplete() {
                }

                override fun onGdtVideoComplete() {
                }

                override fun onCsjVideoClick() {
                }

                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                // Close decides the outcome, so the matching reward callback must run first; for
                // example, a Csj close with the flag still false shows the toast and grants
                // nothing.
                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        val dialog = OperationNewerDialog.dialog
                        if (dialog != null && dialog.isShowing) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.refreshCashIndex()
                        fragment.showNewerResult(cashIndex)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                // Each show callback only removes the loading dialog.
                override fun onCsjShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobComplete() {
                }

                override fun onSigmobClick() {
                }

                override fun onBaiduVideoComplete() {
                }

                override fun onBaiduVideoClick() {
                }

                // Baidu close uses the same flag check and completion steps as Csj close.
                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        val dialog = OperationNewerDialog.dialog
                        if (dialog != null && dialog.isShowing) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.refreshCashIndex()
                        fragment.showNewerResult(cashIndex)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                // Sigmob close reads the flag as onSigmobReward left it, including after a false
                // isReward.
                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        val dialog = OperationNewerDialog.dialog
                        if (dialog != null && dialog.isShowing) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.refreshCashIndex()
                        fragment.showNewerResult(cashIndex)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                // Gdt close uses the same flag check and completion steps as the other networks.
                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        val dialog = OperationNewerDialog.dialog
                        if (dialog != null && dialog.isShowing) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.refreshCashIndex()
                        fragment.showNewerResult(cashIndex)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                // This is the last of five identical close handlers, so changing the grant steps
                // means editing all five plus onFail.
                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        val dialog = OperationNewerDialog.dialog
                        if (dialog != null && dialog.isShowing) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.refreshCashIndex()
                        fragment.showNewerResult(cashIndex)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }
            })
        }.show()
    }

}
