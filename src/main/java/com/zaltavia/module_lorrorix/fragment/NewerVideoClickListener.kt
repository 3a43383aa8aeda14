/*
 * Gates a skin-index step behind one rewarded video. acquire() reads a persisted flag: once it is
 * set, acquire() closes OperationNewerDialog and calls handleSkinIndex directly; otherwise it
 * shows a loading dialog and loads a reward video whose listener shares a BooleanRef with this
 * call. Reward callbacks set that flag and each network's close callback reads it, so a reward
 * must arrive before the close to count. A rewarded close persists the flag so later taps skip the
 * video, while a failed load proceeds without persisting it.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import kotlin.jvm.internal.Ref
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.ToastUtil

class NewerVideoClickListener(val fragment: OperationHomeSkin9Fragment,val data: YwCashSkinIndexData) :
    OperationNewerDialog.OnClick {
    override fun acquire() {
        // With the default false, a first-time user always takes the video branch; the cast throws
        // ClassCastException if the stored value is not a Boolean.
        val alreadyCompleted = SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
        if (alreadyCompleted) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            OperationHomeSkin9Fragment.handleSkinIndex(fragment,data)
        } else {
            // Each attempt gets a fresh BooleanRef, so a reward from an earlier video cannot
            // unlock this one.
            val rewarded = Ref.BooleanRef()
            rewarded.element = false
            // 显示加载对话框（等待广告加载）
            LoadingDialog.show(fragment.requireContext())
            val floatingWindow = AdLoader(fragment.requireActivity())
            floatingWindow.setLoadListener(NewerVideoAdLoadListener())
            floatingWindow.setRewardVideoListener(NewerVideoRewardListener(this, rewarded))
            floatingWindow.loadRewardVideo()
        }
    }

    /**
     * Routes each ad network's callbacks. Show callbacks and some complete or reward callbacks
     * cancel the loading dialog, reward callbacks set rewarded, and close callbacks act on it;
     * click callbacks and most complete callbacks do nothing.
     */
    class NewerVideoRewardListener(
        private val clickListener: NewerVideoClickListener,
        private val rewarded: Ref.BooleanRef
    ) : AdLoader.RewardVideoListener {
        override fun onCsjShow() {
            LoadingDialog.cancel()
        }

        override fun onGdtVideoComplete() {
        }

        override fun onBaiduVideoClick() {
        }

        override fun onGdtShow() {
            LoadingDialog.cancel()
        }

        /**
         * Csj is the only network whose video completion cancels the loading dialog.
         */
        override fun onCsjVideoComplete() {
            LoadingDialog.cancel()
        }

        override fun onGdtVideoClick() {
        }

        /**
         * This close logic is repeated for each network's close callback: cancel loading, then, if
         * rewarded, dismiss the dialog, persist the key as true and run handleSkinIndex with the
         * fragment and data held by the click listener. Without a reward, only a toast shows and
         * the dialog stays open.
         */
        override fun onBaiduAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                OperationHomeSkin9Fragment.handleSkinIndex(clickListener.fragment, clickListener.data)
            } else {
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        /**
         * Unlike the other reward callbacks, this one also cancels the loading dialog.
         */
        override fun onCsjReward() {
            LoadingDialog.cancel()
            rewarded.element = true
        }

        override fun onKsVideoClick() {
        }

        override fun onKsVideoComplete() {
        }

        override fun onKsShow() {
            LoadingDialog.cancel()
        }

        override fun onGdtAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                OperationHomeSkin9Fragment.handleSkinIndex(clickListener.fragment, clickListener.data)
            } else {
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onKsAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                OperationHomeSkin9Fragment.handleSkinIndex(clickListener.fragment, clickListener.data)
            } else {
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onBaiduVideoComplete() {
        }

        /**
         * A failed load still runs handleSkinIndex but leaves the key unset, so the next acquire()
         * tries the video again.
         */
        override fun onFail() {
            LoadingDialog.cancel()
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            OperationHomeSkin9Fragment.handleSkinIndex(clickListener.fragment, clickListener.data)
        }

        override fun onGdtReward() {
            rewarded.element = true
        }

        override fun onSigmobReward(p0: WindRewardInfo?) {
            // Sigmob's reward info decides the flag and can set it back to false; a null info
            // throws.
            rewarded.element = p0!!.isReward
        }

        override fun onKsReward() {
            rewarded.element = true
        }

        override fun onCsjAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                OperationHomeSkin9Fragment.handleSkinIndex(clickListener.fragment, clickListener.data)
            } else {
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onSigmobClick() {
        }

        override fun onCsjVideoClick() {
        }

        /**
         * Same as the other close callbacks; the flag read here comes from onSigmobReward.
         */
        override fun onSigmobClose() {
            LoadingDialog.cancel()
            if (rewarded.element) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                OperationHomeSkin9Fragment.handleSkinIndex(clickListener.fragment, clickListener.data)
            } else {
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onSigmobComplete() {
        }

        override fun onBaiduReward() {
            rewarded.element = true
        }

        override fun onSigmobShow() {
            LoadingDialog.cancel()
        }

        override fun onBaiduShow() {
            LoadingDialog.cancel()
        }
    }
}
