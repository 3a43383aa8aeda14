/*
 * Handles the newcomer dialog's acquire click. If a flag saved in SPUtils says a reward video was
 * already earned, the dialog is closed and fragment.forwardSkinIndex(data) runs at once. Otherwise
 * a loading dialog is shown and AdLoader plays a reward video, whose callbacks for several ad
 * networks all lead to the same outcomes. A reward callback sets the local isShow flag, and the
 * later close callback reads it to choose between saving the flag and forwarding, or only showing
 * a toast that the video must be watched to the end. A failed load forwards without saving the
 * flag.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog

/**
 * Holds the fragment and the skin data so that every path can end in
 * fragment.forwardSkinIndex(data).
 */
class NewerDialogClick(val fragment: OperationHomeSkin3Fragment, val data: YwCashSkinIndexData) : OperationNewerDialog.OnClick {

    override fun acquire() {
        // the reward video only has to be watched once
        val key_operation_skin_newer_video: Boolean = SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
        // With the flag set, no ad is requested; the dialog is dismissed only if it is currently
        // showing.
        if (key_operation_skin_newer_video) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            fragment.forwardSkinIndex(data)
        } else {
            // The loading dialog stays up until a show, failure or close callback cancels it, or
            // the Csj complete or reward callback does.
            LoadingDialog.show(fragment.requireContext())
            val adLoader = AdLoader(fragment.requireActivity())
            val adLoadListener: AdLoader.AdLoadListener = object : AdLoader.AdLoadListener {

                override fun onLoad(ad_id: String?) {
                    ReportManager.reportAdRequest(ad_id!!, 1)
                }
            }
            // Each ad that loads is reported with reportAdRequest(ad_id, 1); a null id throws.
            adLoader.setAdLoadListener(adLoadListener)
            // isShow is captured by the listener below: reward callbacks write it and close
            // callbacks read it, so a reward must arrive before the close for the user to be
            // credited.
            var isShow = false
            val listener = object : AdLoader.RewardVideoListener {

                // A failed load still forwards but leaves the saved flag unset, so the next click
                // tries the video again.
                override fun onFail() {
                    LoadingDialog.cancel()
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.forwardSkinIndex(data)
                }

                // Show callbacks only drop the loading dialog; complete and click callbacks do
                // nothing, except Csj's complete, which also cancels it.
                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                override fun onKsVideoComplete() {

                }

                override fun onKsVideoClick() {

                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtVideoComplete() {

                }

                override fun onGdtVideoClick() {

                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                override fun onBaiduVideoComplete() {

                }

                override fun onBaiduVideoClick() {

                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobComplete() {

                }

                override fun onSigmobClick() {

                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                }

                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                override fun onCsjVideoClick() {

                }

                // Every network's close callback repeats this logic: with isShow true the flag is
                // saved before forwarding, so later clicks skip the video; with isShow false the
                // dialog is left open and the user can click again.
                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (isShow) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                        fragment.forwardSkinIndex(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (isShow) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                        fragment.forwardSkinIndex(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (isShow) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                        fragment.forwardSkinIndex(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (isShow) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                        fragment.forwardSkinIndex(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (isShow) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                        fragment.forwardSkinIndex(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                // Ks, Gdt and Baidu set isShow on their reward callback with no further check.
                override fun onKsReward() {
                    isShow = true
                }

                override fun onGdtReward() {
                    isShow = true
                }

                override fun onBaiduReward() {
                    isShow = true
                }

                // Sigmob supplies its own verdict: isShow takes rewardInfo.isReward, and a null
                // rewardInfo makes the !! throw.
                override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                    isShow = rewardInfo?.isReward!!
                }

                // Csj's reward is the only reward callback that also cancels the loading dialog.
                override fun onCsjReward() {
                    LoadingDialog.cancel()
                    isShow = true
                }


            }
            // Both listeners are registered before showRewardVideo, so callbacks raised by that
            // call reach them.
            adLoader.setRewardVideoListener(listener)
            adLoader.showRewardVideo()
        }

    }
}
