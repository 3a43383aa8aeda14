/*
 * Reacts to rewarded-video events from five ad networks for the newer-skin offer. Reward callbacks
 * record success in the shared rewarded flag, and close callbacks read it. After a reward, a close
 * dismisses the offer dialog, persists that the video was watched and loads the skin; without one
 * it toasts. A failed load dismisses the dialog and loads the skin without persisting anything.
 * Every show event, plus the Csj reward and complete events, cancels the loading dialog.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.reward.FloatingWindow4
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import kotlin.jvm.internal.Ref

/**
 * clickListener supplies the fragment and skin data handed to onSkinNewerLoaded. rewarded is
 * passed in by reference, so values set here are visible to whoever created it.
 */
class RewardAdCallback(
    val clickListener: OperationHomeSkin5Fragment.NewerDialogClickListener,
    val rewarded: Ref.BooleanRef
) : FloatingWindow4.RewardVideoListener {
    override fun onBaiduShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onKsShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }

    /**
     * On failure the skin still loads, but key_operation_skin_newer_video is not written, unlike a
     * rewarded close.
     */
    override fun onFail() {
        LoadingDialog.cancel()
        // The dialog is static and may be null or already gone, so it is dismissed only while
        // showing.
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }

        OperationHomeSkin5Fragment.onSkinNewerLoaded(clickListener.fragment, clickListener.skinData)
    }

    /**
     * A close grants the skin only when a reward event arrived first; closing early leaves
     * rewarded false and just shows the toast.
     */
    override fun onBaiduAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            // Persisting true marks the newer video as watched for later reads of this key.
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin5Fragment.onSkinNewerLoaded(clickListener.fragment, clickListener.skinData)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onBaiduReward() {
        rewarded.element = true
    }

    override fun onBaiduVideoClick() {

    }

    override fun onBaiduVideoComplete() {
    }

    override fun onCsjAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin5Fragment.onSkinNewerLoaded(clickListener.fragment, clickListener.skinData)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    /**
     * Unlike the other reward events, the Csj one also cancels the loading dialog.
     */
    override fun onCsjReward() {
        LoadingDialog.cancel()
        rewarded.element = true
    }

    override fun onCsjVideoClick() {
    }

    override fun onCsjVideoComplete() {
        LoadingDialog.cancel()

    }

    override fun onGdtAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)

            OperationHomeSkin5Fragment.onSkinNewerLoaded(clickListener.fragment, clickListener.skinData)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onGdtReward() {
        rewarded.element = true
    }

    override fun onGdtVideoClick() {

    }

    override fun onGdtVideoComplete() {

    }

    override fun onKsAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)

            OperationHomeSkin5Fragment.onSkinNewerLoaded(clickListener.fragment, clickListener.skinData)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onKsReward() {
        rewarded.element = true
    }

    override fun onKsVideoClick() {

    }

    override fun onKsVideoComplete() {

    }

    override fun onSigmobClick() {

    }

    override fun onSigmobClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin5Fragment.onSkinNewerLoaded(clickListener.fragment, clickListener.skinData)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onSigmobComplete() {

    }

    /**
     * Copies isReward rather than forcing true, so a Sigmob reward with isReward false clears an
     * earlier true value.
     */
    override fun onSigmobReward(p0: WindRewardInfo?) {
        rewarded.element = p0?.isReward!!
    }
}
