/*
 * Plays a rewarded video when the user taps acquire in OperationNewerDialog, then pays out only if
 * an ad SDK reported a reward. acquire shows a loading spinner, builds a FloatingWindow4, attaches
 * a request-reporting listener and a callback object, then loads the ad. The callback tracks a
 * local reward flag. Each close callback either dismisses the shared dialog and refreshes the
 * fragment, or shows a toast.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.reward.FloatingWindow4
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog

class AcquireClickListener(private val fragment: OperationHomeSkinFragment, private val data: YwCashIndexData) :
    OperationNewerDialog.OnClick {

    override fun acquire() {

        //开始视频播放动画
        LoadingDialog.show(fragment.requireContext())

        //播放视频
        val floatingWindow = FloatingWindow4(fragment.requireActivity())
        // Reports each ad request with type 1 through RewardAdLoadListener.
        floatingWindow.setAdLoadListener(RewardAdLoadListener())
        // A new flag is made for each acquire call, so every tap starts out unrewarded. Only the
        // reward callbacks set it, and the close callbacks read it to choose between paying out
        // and showing the toast.
        var flag = false
        floatingWindow.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {
            }

            // Same branch as the GDT, Baidu, CSJ and Kuaishou close callbacks. If rewarded, it
            // dismisses the shared OperationNewerDialog when showing, then calls runO2 before
            // handleCashIndexUpdate with the data from construction. If not, it shows a toast
            // asking the user to watch the whole video.
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (flag) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.runO2()
                    fragment.handleCashIndexUpdate(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobReward(p0: WindRewardInfo?) {
                // Uses the SDK's isReward value, so this Sigmob callback can leave flag false,
                // unlike the other reward callbacks, which always set it true.
                flag = p0!!.isReward
            }

            override fun onSigmobClick() {
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtReward() {
                flag = true
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (flag) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.runO2()
                    fragment.handleCashIndexUpdate(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtVideoComplete() {
            }

            override fun onGdtVideoClick() {
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduReward() {
                flag = true
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (flag) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.runO2()
                    fragment.handleCashIndexUpdate(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onBaiduVideoClick() {
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (flag) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.runO2()
                    fragment.handleCashIndexUpdate(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (flag) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.runO2()
                    fragment.handleCashIndexUpdate(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                flag = true
            }

            // Runs the payout path without checking flag, so a failure still dismisses the dialog
            // and updates the fragment.
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                fragment.runO2()
                fragment.handleCashIndexUpdate(data)
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsReward() {
                flag = true
            }

            override fun onKsVideoComplete() {
            }

            override fun onKsVideoClick() {
            }
        })
        // Called last so that both listeners are attached before loading starts.
        floatingWindow.loadAd()

    }
}
