/*
 * Turns a tap on the newer dialog's claim action into a rewarded video. acquire shows a loading
 * dialog, builds an AdLoader with two listeners and starts the load, and the callbacks from
 * several ad networks then settle the claim. A reward callback sets a flag local to that acquire
 * call, and each network's close callback reads it. When the flag is set, the newer dialog is
 * dismissed and the fragment runs startWelfareTaskFor, then handleCashIndex with the cash index
 * data; when it is not, a toast asks the user to watch the whole video. A load failure takes the
 * grant path without any reward.
 */
package com.zaltavia.module_lorrorix.fragment

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.loader.AdLoader
import app.report.ReportManager

/*
 * 新手弹框点击回调，观看激励视频
 */
class NewerDialogListener(
    private val fragment: OperationHomeSkin9Fragment,
    private val data: YwCashIndexData
) :
    OperationNewerDialog.OnClick {
    /**
     * Each call makes a new AdLoader and a new reward flag, so two taps start two loads whose
     * flags are independent of each other.
     */
    override fun acquire() {
        // Written by the reward callbacks and read by the close callbacks. It starts false, so a
        // close with no reward before it shows the toast instead of granting.
        var isRewardAd = false
        // The show, close, fail and some complete or reward callbacks all cancel this dialog, so
        // the first of them to fire hides it.
        LoadingDialog.show(fragment.requireContext())
        val adloader = AdLoader(fragment.requireActivity()).apply {
            setAdLoadListener(object : AdLoader.AdLoadListener {
                override fun onLoad(id: String?) {
                    // Reports the ad request with the loader's id; the !! throws if the id passed
                    // in is null.
                    ReportManager.reportAdRequest(id!!, 1)
                }
            })
            setRewardVideoListener(object : AdLoader.RewardVideoListener {
                override fun onCsjVideoClick() {}
                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                }

                override fun onCsjReward() {
                    // The CSJ reward sets the flag unconditionally, while the Sigmob reward below
                    // takes its value from the reward info.
                    LoadingDialog.cancel()
                    isRewardAd = true
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    // Example: onCsjReward followed by onCsjAdClose grants the claim, while
                    // onCsjAdClose with no reward before it only shows the toast.
                    if (isRewardAd) {
                        if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                            OperationNewerDialog.dialog!!.dismiss()
                        }
                        fragment.startWelfareTaskFor()
                        fragment.handleCashIndex(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                // A failure grants the claim the same way as a rewarded close and does not read
                // the flag, so the claim still completes when no video plays.
                override fun onFail() {
                    LoadingDialog.cancel()
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog!!.dismiss()
                    }
                    fragment.startWelfareTaskFor()
                    fragment.handleCashIndex(data)
                }

                override fun onSigmobClick() {}
                override fun onSigmobComplete() {}
                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                    // The flag can be set back to false here if the info reports no reward, and a
                    // null info throws through !!.
                    isRewardAd = windRewardInfo!!.isReward
                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (isRewardAd) {
                        if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                            OperationNewerDialog.dialog!!.dismiss()
                        }
                        fragment.startWelfareTaskFor()
                        fragment.handleCashIndex(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                override fun onKsVideoClick() {}
                override fun onKsVideoComplete() {}
                // As with GDT and Baidu, the reward only sets the flag; the show and close
                // callbacks cancel the loading dialog.
                override fun onKsReward() {
                    isRewardAd = true
                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (isRewardAd) {
                        if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                            OperationNewerDialog.dialog!!.dismiss()
                        }
                        fragment.startWelfareTaskFor()
                        fragment.handleCashIndex(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onGdtVideoClick() {}
                override fun onGdtVideoComplete() {}
                override fun onGdtReward() {
                    isRewardAd = true
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (isRewardAd) {
                        if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                            OperationNewerDialog.dialog!!.dismiss()
                        }
                        fragment.startWelfareTaskFor()
                        fragment.handleCashIndex(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduVideoClick() {}
                override fun onBaiduVideoComplete() {}
                override fun onBaiduReward() {
                    isRewardAd = true
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (isRewardAd) {
                        if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                            OperationNewerDialog.dialog!!.dismiss()
                        }
                        fragment.startWelfareTaskFor()
                        fragment.handleCashIndex(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }
            })
            // All outcome handling lives in the callbacks above; acquire does nothing further
            // after this call.
            loadRewardVideoAd()
        }
    }
}
