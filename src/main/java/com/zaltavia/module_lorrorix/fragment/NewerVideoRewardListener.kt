/*
 * Receives rewarded-video callbacks from five ad sources and decides, when the ad closes, whether
 * the newcomer dialog's reward goes through. Reward callbacks set the rewarded flag created by
 * NewerDialogClickListener, and close callbacks read it. On true, a close dismisses the dialog,
 * stores the watched flag so later clicks skip the video, and calls handleSkinIndex with the
 * parent's fragment and data. Show callbacks hide the loading dialog. onFail proceeds to
 * handleSkinIndex without storing the watched flag.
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
 * 新人弹框的激励视频回调
 */
class NewerVideoRewardListener constructor(
    val parent: NewerDialogClickListener,
    val rewarded: Ref.BooleanRef
) : AdLoader.RewardVideoListener {
    /**
     * The CSJ reward and video-complete callbacks also cancel the loading dialog; the other
     * sources cancel it only on show and close.
     */
    override fun onCsjReward() {
        LoadingDialog.cancel()
        rewarded.element = true
    }

    override fun onCsjVideoComplete() {
        LoadingDialog.cancel()
    }

    /**
     * Runs after the ad is dismissed. The flag is still false unless onCsjReward fired during this
     * load, so closing early only shows a toast and leaves the dialog open.
     */
    override fun onCsjAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) OperationNewerDialog.dialog?.dismiss()
            // 表示第一次点击看过视频后了
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin10Fragment.handleSkinIndex(parent.fragment, parent.data)
        }else{
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjVideoClick() {
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtReward() {
        rewarded.element = true
    }

    override fun onGdtVideoComplete() {
    }

    /**
     * Same close handling as the CSJ path, driven by onGdtReward.
     */
    override fun onGdtAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) OperationNewerDialog.dialog?.dismiss()
            // 表示第一次点击看过视频后了
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin10Fragment.handleSkinIndex(parent.fragment, parent.data)
        }else{
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onGdtVideoClick() {
    }

    override fun onBaiduShow() {
        LoadingDialog.cancel()
    }

    override fun onBaiduReward() {
        rewarded.element = true
    }

    override fun onBaiduVideoComplete() {
    }

    /**
     * Same close handling, driven by onBaiduReward.
     */
    override fun onBaiduAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) OperationNewerDialog.dialog?.dismiss()
            // 表示第一次点击看过视频后了
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin10Fragment.handleSkinIndex(parent.fragment, parent.data)
        }else{
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onBaiduVideoClick() {
    }

    override fun onKsReward() {
        rewarded.element = true
    }

    override fun onKsVideoClick() {
    }

    override fun onKsVideoComplete() {
    }

    override fun onKsShow() {
        LoadingDialog.cancel()
    }

    /**
     * Same close handling, driven by onKsReward.
     */
    override fun onKsAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) OperationNewerDialog.dialog?.dismiss()
            // 表示第一次点击看过视频后了
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin10Fragment.handleSkinIndex(parent.fragment, parent.data)
        }else{
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
        // Takes the outcome from the SDK's isReward instead of assuming true, so a false report
        // keeps the close on the toast branch; a null rewardInfo throws.
        rewarded.element = rewardInfo?.isReward!!
    }

    override fun onSigmobClick() {
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobComplete() {
    }

    /**
     * Same close handling, reading the value set by onSigmobReward.
     */
    override fun onSigmobClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) OperationNewerDialog.dialog?.dismiss()
            // 表示第一次点击看过视频后了
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin10Fragment.handleSkinIndex(parent.fragment, parent.data)
        }else{
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    /**
     * On failure the dialog is dismissed and handleSkinIndex runs anyway, but the watched flag is
     * not stored, so the next click tries the video again.
     */
    override fun onFail() {
        LoadingDialog.cancel()
        if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) OperationNewerDialog.dialog?.dismiss()
        OperationHomeSkin10Fragment.handleSkinIndex(parent.fragment, parent.data)
    }
}
