/*
 * Runs a rewarded video ad when the user picks the acquire option in an OperationNewerDialog, then
 * applies the result to the owning home fragment. acquire shows a loading dialog, registers a load
 * listener and a video listener on an AdLoader, and only then starts loading. The video listener
 * covers five ad networks. Each network's reward callback sets a flag local to that call. Each
 * close callback reads the flag to either dismiss the dialog and refresh the fragment with the
 * constructor's data, or show a toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.report.ReportManager
import app.core.ad.loader.AdLoader

class ClaimRewardListener(private val fragment: OperationHomeSkin11_1Fragment,
                          private val data: YwCashIndexData) : OperationNewerDialog.OnClick {
    /**
     * Each call builds a new AdLoader and a new isReward flag, so separate claims never share
     * reward state.
     */
    override fun acquire() {
        // Captured by every callback below and starts false, so a close with no reward callback
        // before it takes the toast branch.
        var isReward = false
        // Stays up until a show, close or failure callback (or the Csj reward or completion
        // callback) cancels it.
        LoadingDialog.show(fragment.requireContext())
        val adLoader = AdLoader(fragment.requireActivity())
        adLoader.setAdLoadListener(object : AdLoader.AdLoadListener{
                override fun onLoad(ad_id: String?) {
                    // Reports the ad id the loader passes in, once per load notification.
                    ReportManager.reportAdRequest(ad_id!!, 1)
                }
            })
        adLoader.setVideoListener(object : AdLoader.RewardVideoListener {
                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    // Every network's close handler follows this same pattern, so a change to what
                    // a claim does must be repeated in all five.
                    if (isReward) {
                        // The dialog is a shared nullable reference, so it is dismissed only if it
                        // exists and is still showing.
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        // runDeferredInitFor runs before onCashIndexRefreshed, which receives the
                        // same data object given at construction.
                        fragment.runDeferredInitFor()
                        fragment.onCashIndexRefreshed(data)
                    } else {
                        // Shows a toast asking the user to watch the whole video, and leaves the
                        // dialog open so they can try again.
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduReward() {
                    // Only records the reward; nothing is applied until the close callback.
                    isReward = true
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                override fun onBaiduVideoClick() {
                }

                override fun onBaiduVideoComplete() {
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (isReward) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.runDeferredInitFor()
                        fragment.onCashIndexRefreshed(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onCsjReward() {
                    // Unlike the other networks, the Csj reward callback also cancels the loading
                    // dialog.
                    LoadingDialog.cancel()
                    isReward = true
                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                }

                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                override fun onCsjVideoClick() {
                }

                // On failure the dialog is dismissed and the fragment refreshed without checking
                // isReward, so this path gives the same result as a rewarded close.
                override fun onFail() {
                    LoadingDialog.cancel()
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.runDeferredInitFor()
                    fragment.onCashIndexRefreshed(data)
                }


                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (isReward) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.runDeferredInitFor()
                        fragment.onCashIndexRefreshed(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onGdtReward() {
                    isReward = true
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtVideoComplete() {
                }

                override fun onGdtVideoClick() {
                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (isReward) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.runDeferredInitFor()
                        fragment.onCashIndexRefreshed(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onKsReward() {
                    isReward = true
                }

                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                override fun onKsVideoComplete() {
                }

                override fun onKsVideoClick() {
                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (isReward) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.runDeferredInitFor()
                        fragment.onCashIndexRefreshed(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onSigmobReward(info: WindRewardInfo?) {
                    // The flag comes from the network's reward info, so this callback can also set
                    // it to false.
                    isReward = info?.isReward!!
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobComplete() {
                }

                override fun onSigmobClick() {
                }

            })
        // Starts loading only after both listeners are registered, since every outcome of the
        // claim is handled through them.
        adLoader.loadRewardVideo()
    }

}
