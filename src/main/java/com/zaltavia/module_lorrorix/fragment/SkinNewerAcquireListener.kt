/*
 * Handles the claim action of the newcomer guide dialog. If a stored preference flag shows the
 * experience video was already watched to reward, the dialog is closed and the fragment shows the
 * result at once. Otherwise a loading dialog is shown and a rewarded video is loaded with a
 * VideoAdCallback, which shares one BooleanRef with acquire that the reward events set. On each ad
 * close the callback reads that value: it either dismisses the guide dialog, stores the flag and
 * shows the result, or only shows a toast. A load failure shows the result without storing the
 * flag.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog

import app.core.ad.loader.AdLoader

import kotlin.jvm.internal.Ref
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.ToastUtil

/**
 *  引导领取回调
 */
class SkinNewerAcquireListener(val fragment: RechargeMain3Fragment, val data: YwCashSkinIndexData) : OperationNewerDialog.OnClick {
    /**
     * The stored flag is read on every call, so once a rewarded watch has been recorded, every
     * later claim skips the video entirely.
     */
    override fun acquire() {
        // 看过则直接显示结果弹窗，否则先看视频体验
        if (SPUtils.getInstance().get("key_operation_skin_newer_video", false)) {
            // The dialog comes from a static field of OperationNewerDialog, and dismiss is only
            // called when one exists and is on screen.
            val dialog = OperationNewerDialog.dialog
            if (dialog != null && dialog.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            fragment.showNewerResultFromSkin(data)
        } else {
            // 由视频回调写入，记录是否完整看完视频
            val isCompleteWatched = Ref.BooleanRef()
            // A fresh box per claim starts each ad session unrewarded, and the same instance is
            // handed to VideoAdCallback so its reward and close events see one value.
            isCompleteWatched.element = false
            // Stays up until a show, close or failure callback cancels it.
            LoadingDialog.show(fragment.requireContext())
            AdLoader(fragment.requireActivity()).apply {
                setAdLoadListener(RewardAdLoadListener())
                // The callback keeps this listener to reach the fragment and data once the ad
                // closes.
                setRewardVideoListener(VideoAdCallback(this@SkinNewerAcquireListener, isCompleteWatched))
                load()
            }
        }
    }

    /**
     *  展示新手体验视频回调，包括头条、广点通、baidu、sigmob
     */
    class VideoAdCallback(private val listener: SkinNewerAcquireListener, private val isCompleteWatched: Ref.BooleanRef) : AdLoader.RewardVideoListener {
        /**
         * Show, close and failure events cancel the loading dialog for every network; only this
         * network also cancels it on complete and reward.
         */
        override fun onCsjShow() = LoadingDialog.cancel()

        override fun onCsjVideoComplete() {
            LoadingDialog.cancel()
        }

        override fun onCsjReward() {
            LoadingDialog.cancel()
            // Marks the watch as rewarded; onCsjAdClose reads this value.
            isCompleteWatched.element = true
        }

        override fun onCsjVideoClick() {}

        /**
         * With a rewarded watch, this dismisses the guide dialog, records the flag so later claims
         * skip the video, and shows the result. An unrewarded close only shows a toast and leaves
         * the guide dialog as it is, so the user can claim again.
         */
        override fun onCsjAdClose() {
            LoadingDialog.cancel()
            if (isCompleteWatched.element) {
                val dialog = OperationNewerDialog.dialog
                if (dialog != null && dialog.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }

                // Written only after a rewarded watch, never in onFail.
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                listener.fragment.showNewerResultFromSkin(listener.data)
            } else {
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        /**
         * A failed load still shows the result but does not write the flag, so the next claim
         * loads the video again.
         */
        override fun onFail() {
            LoadingDialog.cancel()
            val dialog = OperationNewerDialog.dialog
            if (dialog != null && dialog.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            listener.fragment.showNewerResultFromSkin(listener.data)
        }

        override fun onGdtShow() = LoadingDialog.cancel()

        /**
         * Same outcome rules as onCsjAdClose; the value it reads is set by onGdtReward.
         */
        override fun onGdtAdClose() {
            LoadingDialog.cancel()
            if (isCompleteWatched.element) {
                val dialog = OperationNewerDialog.dialog
                if (dialog != null && dialog.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                listener.fragment.showNewerResultFromSkin(listener.data)
            } else {
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onGdtReward() {
            isCompleteWatched.element = true
        }

        override fun onGdtVideoComplete() {}
        override fun onGdtVideoClick() {}

        override fun onKsShow() = LoadingDialog.cancel()

        /**
         * Same outcome rules as onCsjAdClose, driven by onKsReward.
         */
        override fun onKsAdClose() {
            LoadingDialog.cancel()
            if (isCompleteWatched.element) {
                val dialog = OperationNewerDialog.dialog
                if (dialog != null && dialog.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                listener.fragment.showNewerResultFromSkin(listener.data)
            } else {
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onKsReward() {
            isCompleteWatched.element = true
        }

        override fun onKsVideoComplete() {}

        override fun onKsVideoClick() {}

        override fun onSigmobShow() = LoadingDialog.cancel()

        /**
         * Same outcome rules as onCsjAdClose, driven by onSigmobReward.
         */
        override fun onSigmobClose() {
            LoadingDialog.cancel()
            if (isCompleteWatched.element) {
                val dialog = OperationNewerDialog.dialog
                if (dialog != null && dialog.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                listener.fragment.showNewerResultFromSkin(listener.data)
            } else {
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onSigmobReward(p0: WindRewardInfo?) {
            // Unlike the other networks, the value comes from the reward info's isReward, so a
            // reward event reporting false leaves the watch unrewarded.
            isCompleteWatched.element = p0?.isReward!!
        }

        override fun onSigmobComplete() {}
        override fun onSigmobClick() {}

        override fun onBaiduShow() = LoadingDialog.cancel()

        /**
         * Same outcome rules as onCsjAdClose, driven by onBaiduReward.
         */
        override fun onBaiduAdClose() {
            LoadingDialog.cancel()
            if (isCompleteWatched.element) {
                val dialog = OperationNewerDialog.dialog
                if (dialog != null && dialog.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                listener.fragment.showNewerResultFromSkin(listener.data)
            } else {
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onBaiduReward() {
            isCompleteWatched.element = true
        }

        override fun onBaiduVideoComplete() {}
        override fun onBaiduVideoClick() {}
    }
}
