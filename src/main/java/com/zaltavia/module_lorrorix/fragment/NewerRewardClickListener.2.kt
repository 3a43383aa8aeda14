/*
 * Handles the acquire click on the newer-user dialog by showing a loading dialog, loading a
 * rewarded video and settling the reward from the ad's callbacks. Each ad source's show callback
 * cancels the loading dialog, its reward callback sets a shared completion flag, and its close
 * callback checks that flag. When the flag is set, or when loading fails, the newer dialog is
 * dismissed and the fragment is refreshed and given the cash index data. A close without the flag
 * only shows a toast asking the user to watch the whole video.
 */
package com.zaltavia.module_lorrorix.fragment

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.loader.AdLoader

class NewerRewardClickListener(
    private val fragment: OperationHomeSkin2_2Fragment,
    private val cashIndexData: YwCashIndexData
) : OperationNewerDialog.OnClick {

    override fun acquire() {

        // Every callback below captures this flag. Only the reward callbacks change it, so a close
        // that comes before any reward counts as incomplete.
        var isComplete = false

        LoadingDialog.show(fragment.requireContext())

        // The loader is set up inside apply, and loadRewardVideo is called on it right after both
        // listeners are attached.
        AdLoader(fragment.requireActivity()).apply {
            // Load events go to RewardAdLoadListener, which reports each loaded ad id.
            setLoadListener(RewardAdLoadListener())

            setRewardVideoListener(object : AdLoader.RewardVideoListener {
                // A failed load takes the same path as a completed view: the dialog is dismissed,
                // the fragment refreshed and the index data applied, with no reward needed.
                override fun onFail() {
                    LoadingDialog.cancel()

                    // 隐藏
                    if (null != OperationNewerDialog.dialog && OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.refreshFragment()
                    fragment.handleIndexDataUpdate(cashIndexData)
                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                }

                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    // The flag is read at close time, so the reward must come before the close; a
                    // reward reported after the close is never acted on.
                    if (isComplete) {
                        // 隐藏
                        if (null != OperationNewerDialog.dialog && OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        // In every success path, and on failure, refreshFragment runs before
                        // handleIndexDataUpdate.
                        fragment.refreshFragment()
                        fragment.handleIndexDataUpdate(cashIndexData)
                    } else {
                        // 提示
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onCsjReward() {
                    // Unlike the other sources' reward callbacks, this one also cancels the
                    // loading dialog.
                    LoadingDialog.cancel()
                    isComplete = true
                }

                override fun onCsjVideoClick() {
                }

                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                // The video-complete callbacks for Ks, Baidu, Sigmob and Gdt are empty, so
                // completion depends only on the reward callbacks.
                override fun onKsVideoComplete() {
                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        // 隐藏
                        if (null != OperationNewerDialog.dialog && OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.refreshFragment()
                        fragment.handleIndexDataUpdate(cashIndexData)
                    } else {
                        // 提示
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onKsReward() {
                    isComplete = true
                }

                override fun onKsVideoClick() {
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                override fun onBaiduVideoComplete() {
                }

                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        // 隐藏
                        if (null != OperationNewerDialog.dialog && OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.refreshFragment()
                        fragment.handleIndexDataUpdate(cashIndexData)
                    } else {
                        // 提示
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduReward() {
                    isComplete = true
                }

                override fun onBaiduVideoClick() {
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobComplete() {
                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        // 隐藏
                        if (null != OperationNewerDialog.dialog && OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.refreshFragment()
                        fragment.handleIndexDataUpdate(cashIndexData)
                    } else {
                        // 提示
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                    // Sigmob's flag follows the reward info, so a report with isReward false
                    // leaves the close showing the toast and can turn the flag back to false.
                    isComplete = windRewardInfo!!.isReward
                }

                override fun onSigmobClick() {
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtVideoComplete() {
                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        // 隐藏
                        if (null != OperationNewerDialog.dialog && OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        fragment.refreshFragment()
                        fragment.handleIndexDataUpdate(cashIndexData)
                    } else {
                        // 提示
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                // Gdt's reward sets the flag unconditionally, as Csj, Ks and Baidu do.
                override fun onGdtReward() {
                    isComplete = true
                }

                override fun onGdtVideoClick() {
                }

            })
        }.loadRewardVideo()

    }

}
