/*
 * Handles the claim button of the newcomer dialog, gating the cash page behind a rewarded video
 * unless a stored flag lets the user skip it. On the skip path it closes the dialog, opens the
 * cash page and applies the order data at once. Otherwise it shows a loading dialog and builds an
 * AdLoader with two listeners: one reports the ad request, the other reacts to each ad network's
 * callbacks. Reward callbacks only set a shared completion flag. Close callbacks read the flag and
 * either continue to the cash page or show a toast, and a load failure also continues.
 */
package com.zaltavia.module_lorrorix.fragment

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.report.ReportManager
import app.core.ad.loader.AdLoader

/**
 * The fragment supplies the context and activity for the dialogs and the loader, and is the target
 * of the static cash-page helpers; data is handed to applyOrderData.
 */
class NewerDialogClick(val fragment: OperationHome2Fragment, val data: YwCashIndexData) :
        OperationNewerDialog.OnClick {

    override fun acquire() {
        // A missing key reads as false, so by default the video is required.
        val newerSkin = SPUtils.getInstance()["key_operation_skin_newer_video", false] as Boolean
        // Once the flag is set the reward video is skipped
        if (newerSkin) {
            // The dialog is dismissed only when it exists and is currently showing, so a dialog
            // that is already closed is left alone.
            if (null != OperationNewerDialog.getDialog()) {
                if (OperationNewerDialog.getDialog()?.isShowing == true) {
                    OperationNewerDialog.getDialog()?.dismiss()
                }
            }

            // Every path that continues uses this same order: open the cash page first, then apply
            // the order data to it.
            OperationHome2Fragment.openCashPage(fragment)
            OperationHome2Fragment.applyOrderData(fragment, data)
            return
        }
        // This flag is local to this call and captured by the listener object, so each tap starts
        // as not rewarded.
        var isComplete = false
        // The loading dialog stays up until a show, close, reward or failure callback cancels it.
        LoadingDialog.show(fragment.requireContext())
        val loader = AdLoader(fragment.requireActivity())
        loader.setAdLoadListener(object : AdLoader.AdLoadListener {
            override fun onLoad(ad_id: String?) {
                // ad_id is forced non-null before it is reported.
                ReportManager.reportAdRequest(ad_id!!, 1)
            }
        })
        loader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduReward() {
                // A reward only records success; the dialog is not closed and the page is not
                // opened until the close callback runs.
                isComplete = true
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                // For example, reward then close opens the cash page, while closing before any
                // reward toasts a message asking the user to finish the video and leaves the
                // dialog open for another try.
                if (isComplete) {
                    if (null != OperationNewerDialog.getDialog()) {
                        if (OperationNewerDialog.getDialog()?.isShowing == true) {
                            OperationNewerDialog.getDialog()?.dismiss()
                        }
                    }

                    OperationHome2Fragment.openCashPage(fragment)
                    OperationHome2Fragment.applyOrderData(fragment, data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduVideoComplete() {

            }

            override fun onBaiduVideoClick() {

            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtReward() {
                isComplete = true
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (isComplete) {
                    if (null != OperationNewerDialog.getDialog()) {
                        if (OperationNewerDialog.getDialog()?.isShowing == true) {
                            OperationNewerDialog.getDialog()?.dismiss()
                        }
                    }

                    OperationHome2Fragment.openCashPage(fragment)
                    OperationHome2Fragment.applyOrderData(fragment, data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtVideoComplete() {

            }

            override fun onGdtVideoClick() {

            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjReward() {
                // Unlike the other networks' reward callbacks, this one also cancels the loading
                // dialog.
                LoadingDialog.cancel()
                isComplete = true
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (isComplete) {
                    if (null != OperationNewerDialog.getDialog()) {
                        if (OperationNewerDialog.getDialog()?.isShowing == true) {
                            OperationNewerDialog.getDialog()?.dismiss()
                        }
                    }

                    OperationHome2Fragment.openCashPage(fragment)
                    OperationHome2Fragment.applyOrderData(fragment, data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjVideoComplete() {
                // Video completion cancels loading but does not set isComplete; only the reward
                // callback unlocks the claim.
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {

            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsReward() {
                isComplete = true
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (isComplete) {
                    if (null != OperationNewerDialog.getDialog()) {
                        if (OperationNewerDialog.getDialog()?.isShowing == true) {
                            OperationNewerDialog.getDialog()?.dismiss()
                        }
                    }

                    OperationHome2Fragment.openCashPage(fragment)
                    OperationHome2Fragment.applyOrderData(fragment, data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsVideoComplete() {

            }

            override fun onKsVideoClick() {

            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobReward(p0: WindRewardInfo?) {
                // Success here comes from the reward info: isReward false keeps the claim locked,
                // and a null info or null isReward throws.
                isComplete = p0?.isReward!!
            }

            override fun onSigmobComplete() {

            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (isComplete) {
                    if (null != OperationNewerDialog.getDialog()) {
                        if (OperationNewerDialog.getDialog()?.isShowing == true) {
                            OperationNewerDialog.getDialog()?.dismiss()
                        }
                    }

                    OperationHome2Fragment.openCashPage(fragment)
                    OperationHome2Fragment.applyOrderData(fragment, data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobClick() {

            }

            // On a load failure the user gets the cash page without watching, just as if the video
            // had been rewarded.
            override fun onFail() {
                LoadingDialog.cancel()
                if (null != OperationNewerDialog.getDialog()) {
                    if (OperationNewerDialog.getDialog()?.isShowing == true) {
                        OperationNewerDialog.getDialog()?.dismiss()
                    }
                }

                OperationHome2Fragment.openCashPage(fragment)
                OperationHome2Fragment.applyOrderData(fragment, data)
            }

        })
        // Loading starts only after both listeners are attached, so no callback can arrive without
        // a handler.
        loader.load()
    }
}
