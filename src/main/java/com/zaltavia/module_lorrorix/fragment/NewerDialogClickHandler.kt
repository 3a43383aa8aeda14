/*
 * Runs a rewarded video ad when the newer dialog's acquire button is clicked, and grants the newer
 * result only after a reward. acquire shows a loading dialog, builds a FloatingWindow4, attaches a
 * request reporter and a reward listener, then calls load. A local flag, captured by the listener,
 * is set by the reward callbacks of each ad network. The close callbacks read it later: if it is
 * set, they close the newer dialog, refresh the home skin and show the result dialog for data; if
 * not, they show a toast. A failed load takes the grant path without checking the flag.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.reward.FloatingWindow4

internal class NewerDialogClickHandler(
    fragment: OperationHomeSkin5Fragment,
    private val data: YwCashIndexData
) : OperationNewerDialog.OnClick {
    /**
     * Hosting fragment, used for context, activity and the home refresh and result dialog calls.
     */
    private val fragment: OperationHomeSkin5Fragment

    init {
        this.fragment = fragment
    }

    override fun acquire() {
        // Shared by every callback below: the reward callbacks write it and the close callbacks
        // read it, so a close before any reward only shows the toast.
        var hasSeenOpenVideo = false

        // Stays up until a show, fail, close or some reward or complete callback cancels it.
        LoadingDialog.show(fragment.requireContext())


        val window = FloatingWindow4(fragment.requireActivity())
        // Reports each ad request with the same call as AdPreloadListener.
        window.setAdLoadListener(object : FloatingWindow4.AdLoadListener {
            override fun onLoad(ad_id: String?) {
                ReportManager.reportAdRequest(ad_id!!, 1)
            }

        })
        window.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
            // No ad was shown, yet the dialog is closed and the result dialog is shown as if a
            // reward had been earned.
            override fun onFail() {
                LoadingDialog.cancel()
                // The dialog is reached through OperationNewerDialog's static field, so it is
                // checked for null and for showing before dismiss.
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }

                fragment.refreshHomeSkin()
                fragment.showNewerResultDialog(data)
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsReward() {
                hasSeenOpenVideo = true
            }

            override fun onKsVideoComplete() {

            }

            override fun onKsVideoClick() {

            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (hasSeenOpenVideo) {

                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }

                    fragment.refreshHomeSkin()
                    fragment.showNewerResultDialog(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            // Unlike the other networks, this reward callback also cancels the loading dialog.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                hasSeenOpenVideo = true
            }

            override fun onCsjVideoClick() {

            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (hasSeenOpenVideo) {

                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }

                    fragment.refreshHomeSkin()
                    fragment.showNewerResultDialog(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtReward() {
                hasSeenOpenVideo = true
            }

            override fun onGdtVideoClick() {

            }

            override fun onGdtVideoComplete() {

            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (hasSeenOpenVideo) {

                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }

                    fragment.refreshHomeSkin()
                    fragment.showNewerResultDialog(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduReward() {
                hasSeenOpenVideo = true
            }

            override fun onBaiduVideoClick() {

            }

            override fun onBaiduVideoComplete() {

            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (hasSeenOpenVideo) {

                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }

                    fragment.refreshHomeSkin()
                    fragment.showNewerResultDialog(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            // Uses the same grant-or-toast rule as the close callbacks of the other networks.
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (hasSeenOpenVideo) {

                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }

                    fragment.refreshHomeSkin()
                    fragment.showNewerResultDialog(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobClick() {

            }

            override fun onSigmobComplete() {

            }

            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                // Copies isReward, so a Sigmob reward can also clear the flag, not only set it.
                hasSeenOpenVideo = windRewardInfo!!.isReward
            }

        })
        // Called last, after both listeners are attached, so no early callback is missed.
        window.load()
    }
}
