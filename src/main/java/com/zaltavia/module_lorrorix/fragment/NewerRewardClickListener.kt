/*
 * Handles the newer-user dialog's acquire callback by showing a loading dialog and loading a
 * rewarded video through AdLoader, then reacting to whichever ad network's callbacks arrive. A
 * shared BooleanRef records whether a reward callback has fired. Each network's close callback
 * reads it. If a reward was seen, it dismisses the newer dialog and refreshes the fragment with
 * the cash index data; if not, it shows a toast asking the user to watch the whole video. Show
 * callbacks cancel the loading dialog once the ad is on screen, and a load failure refreshes the
 * fragment the same way a reward does.
 */
package com.zaltavia.module_lorrorix.fragment

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref

/**
 * 新用户对话框点击事件监听器
 *
 * @param fragment 所属 Fragment
 * @param data 现金首页数据
 */
internal class NewerRewardClickListener(
    private val fragment: OperationHomeSkin10Fragment,
    private val data: YwCashIndexData
) : OperationNewerDialog.OnClick {

    override fun acquire() {
        // The anonymous listener below captures this flag, so reward callbacks can set it and
        // close callbacks can read it. It starts false, so closing an ad before any reward
        // callback counts as not rewarded.
        val isReward = Ref.BooleanRef()
        isReward.element = false
        // requireContext and requireActivity throw if the fragment is no longer attached when the
        // user taps.
        LoadingDialog.show(fragment.requireContext())
        // A new AdLoader is built per tap, and both listeners are registered on it before
        // loadRewardVideo runs at the end of this method.
        val adHandler = AdLoader(fragment.requireActivity())
        adHandler.setAdLoadListener(AdLoadReportListener())
        adHandler.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onSigmobReward(info: WindRewardInfo?) {
                // Sigmob reports eligibility through the info object, so this network can also set
                // the flag back to false, while the other networks only set it to true; info!!
                // throws if null is passed.
                isReward.element = info!!.isReward
            }

            override fun onSigmobComplete() {
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            // If a reward was seen, the newer dialog is dismissed if it is still showing, the
            // fragment is refreshed and the cash index data is applied. Otherwise only the toast
            // appears and the dialog stays open. The Ks, Gdt, Csj and Baidu close callbacks below
            // repeat this same logic.
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (isReward.element) {
                    //刷新页面状态
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.refreshFragmentState()
                    fragment.handleCashIndexFallback(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsReward() {
                isReward.element = true
            }

            override fun onKsVideoComplete() {
            }

            override fun onKsVideoClick() {
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (isReward.element) {
                    //刷新页面状态
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.refreshFragmentState()
                    fragment.handleCashIndexFallback(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtReward() {
                isReward.element = true
            }

            override fun onGdtVideoComplete() {
            }

            override fun onGdtVideoClick() {
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (isReward.element) {
                    //刷新页面状态
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.refreshFragmentState()
                    fragment.handleCashIndexFallback(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            // Unlike the other networks, the Csj reward and video-complete callbacks also cancel
            // the loading dialog.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                isReward.element = true
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (isReward.element) {
                    //刷新页面状态
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.refreshFragmentState()
                    fragment.handleCashIndexFallback(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduReward() {
                isReward.element = true
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onBaiduVideoClick() {
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (isReward.element) {
                    //刷新页面状态
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.refreshFragmentState()
                    fragment.handleCashIndexFallback(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            // Failure skips the flag check and runs the same dismiss, refresh and cash index steps
            // as a rewarded close, with no toast.
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                fragment.refreshFragmentState()
                fragment.handleCashIndexFallback(data)
            }
        })
        // The loading dialog shown above stays up until one of the callbacks cancels it.
        adHandler.loadRewardVideo()
    }
}
