/*
 * Plays a reward video when the new-user dialog's acquire action fires. The new-user dialog is
 * closed and the fragment is asked to re-request its cash index data only when the video fails or
 * is closed after a reward. A loading dialog appears first, and most show, reward, close and fail
 * callbacks cancel it. The reward callbacks set a local flag that the close callbacks read, so a
 * source must report its reward before its close for the grant to go through. Each ad request is
 * reported through ReportManager when loading starts.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog

/**
 * Holds the fragment to act on and the cash index data, which is passed back unchanged to
 * forwardCashIndexRetry.
 */
class NewerAcquireListener(
    private val fragment: OperationHomeSkin7Fragment,
    private val data: YwCashIndexData
) : OperationNewerDialog.OnClick {
    override fun acquire() {
        // Captured by the anonymous listener, so every callback of this one acquire call shares
        // it. Each tap starts from false, so a reward from an earlier video does not carry over.
        var isReward = false
        // Shown before the loader is built, so the user sees progress while the video loads.
        LoadingDialog.show(fragment.requireContext())
        val adLoadListener = object : AdLoader.AdLoadListener {
            override fun onLoad(ad_id: String?) {
                ReportManager.reportAdRequest(ad_id!!, 1)
            }

        }
        val rewardVideoListener = object : AdLoader.RewardVideoListener {
            // Load failure runs the same steps as a granted reward: it closes the new-user dialog
            // and retries the cash index, so the user is not left waiting.
            override fun onFail() {
                LoadingDialog.cancel()
                // The dialog is a shared static reference. A null reference or a dialog already
                // hidden skips dismiss.
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                // The float window is reset before the retry. Every path that grants the reward
                // uses this same order.
                fragment.resetFloatWindowFor()
                fragment.forwardCashIndexRetry(data)
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                isReward = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            // With the flag set, this closes the dialog and retries. Otherwise it shows a toast
            // asking the user to watch the whole video, and the new-user dialog stays open so they
            // can tap again.
            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.resetFloatWindowFor()
                    fragment.forwardCashIndexRetry(data)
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

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.resetFloatWindowFor()
                    fragment.forwardCashIndexRetry(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.resetFloatWindowFor()
                    fragment.forwardCashIndexRetry(data)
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

            override fun onBaiduReward() {
                isReward = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.resetFloatWindowFor()
                    fragment.forwardCashIndexRetry(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.resetFloatWindowFor()
                    fragment.forwardCashIndexRetry(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }

            }

            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                // Takes the value from the reward info instead of forcing true, so a report with
                // isReward false clears an earlier true.
                isReward = windRewardInfo?.isReward!!
            }

            // Finishing the video only hides loading. The grant still waits for the reward and
            // close callbacks.
            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            // The click and complete callbacks here and below do nothing.
            override fun onBaiduVideoClick() {}

            override fun onBaiduVideoComplete() {}

            override fun onCsjVideoClick() {}

            override fun onGdtVideoClick() {}

            override fun onGdtVideoComplete() {}

            override fun onKsVideoClick() {}

            override fun onKsVideoComplete() {}

            override fun onSigmobClick() {}

            override fun onSigmobComplete() {}
        }
        // Both listeners are set before loadRewardVideo, so callbacks from the load are not
        // missed.
        val loader = AdLoader(fragment.requireActivity())
        loader.setAdLoadListener(adLoadListener)
        loader.setRewardVideoListener(rewardVideoListener)
        loader.loadRewardVideo()
    }

}
