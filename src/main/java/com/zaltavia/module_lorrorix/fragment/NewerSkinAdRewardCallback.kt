/*
 * Receives reward video events from the Baidu, Csj, Gdt, Ks and Sigmob handlers of AdLoader,
 * sharing one reward flag with the NewerSkinCallback that created it. Reward handlers set the flag
 * and close handlers read it. The reward must therefore arrive before the close for the skin to be
 * granted. Granting dismisses OperationNewerDialog, stores key_operation_skin_newer_video as true
 * and opens the fragment's skin result dialog; otherwise a toast is shown. Show, close and fail
 * handlers cancel the LoadingDialog opened before loading.
 */
package com.zaltavia.module_lorrorix.fragment

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref

/**
 * callback supplies the fragment and data used when granting. rewarded is the same Ref object
 * NewerSkinCallback created, so every handler here sees one value.
 */
class NewerSkinAdRewardCallback(
    private val callback: NewerSkinCallback,
    private val rewarded: Ref.BooleanRef
) : AdLoader.RewardVideoListener {
    override fun onBaiduVideoClick() {
    }

    override fun onBaiduVideoComplete() {
    }

    /**
     * All five close handlers share this body, so a change to the grant logic has to be made in
     * each of them.
     */
    override fun onBaiduAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            // The == true comparison skips dismiss both when dialog is null and when it is already
            // hidden.
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            // Once stored, later acquire calls in NewerSkinCallback open the result dialog without
            // another video.
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            callback.fragment.showSkinResultDialog(callback.data)
        } else {
            // Nothing is stored, so the next acquire starts a new video with a fresh false flag.
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onBaiduReward() {
        rewarded.element = true
    }

    /**
     * Every show handler only cancels the loading dialog, since the video is now on screen.
     */
    override fun onBaiduShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjVideoClick() {
    }

    /**
     * Of the five complete handlers, only the Csj one also cancels the loading dialog.
     */
    override fun onCsjVideoComplete() {
        LoadingDialog.cancel()
    }

    override fun onCsjAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            callback.fragment.showSkinResultDialog(callback.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onCsjReward() {
        LoadingDialog.cancel()
        rewarded.element = true
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    /**
     * On failure the result dialog still opens, but the video key is not stored, so the next
     * acquire tries the video again.
     */
    override fun onFail() {
        LoadingDialog.cancel()
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }
        callback.fragment.showSkinResultDialog(callback.data)
    }

    override fun onGdtVideoClick() {
    }

    override fun onGdtVideoComplete() {
    }

    override fun onGdtAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            callback.fragment.showSkinResultDialog(callback.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }

    }

    override fun onGdtReward() {
        rewarded.element = true
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onKsVideoClick() {
    }

    override fun onKsVideoComplete() {
    }

    override fun onKsAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            callback.fragment.showSkinResultDialog(callback.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onKsReward() {
        rewarded.element = true
    }

    override fun onKsShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobClick() {
    }

    override fun onSigmobComplete() {
    }

    override fun onSigmobClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            callback.fragment.showSkinResultDialog(callback.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    /**
     * Sigmob passes the outcome through WindRewardInfo.isReward, so the flag can be set to false
     * as well as true; a null info throws.
     */
    override fun onSigmobReward(p0: WindRewardInfo?) {
        rewarded.element = p0!!.isReward
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }


}
