/*
 * Receives callbacks from a rewarded-video AdLoader started by NewerDialogClick and decides
 * whether the newcomer award is granted. The reward callbacks of the Baidu, Csj, Gdt, Ks and
 * Sigmob paths set a shared BooleanRef, and the matching close callback reads it. If the flag is
 * set, the newcomer dialog is dismissed, a persisted flag is written and
 * OperationHomeSkin2Fragment.receiveNewerAward runs; otherwise a toast asks the user to watch the
 * whole video. The reward callback must arrive before close, because the close handlers read the
 * flag only once.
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
 * dialogClick supplies the fragment and data passed to receiveNewerAward. rewarded is the same
 * BooleanRef its creator set to false, so this flag is shared only within one ad attempt.
 */
class NewerAdRewardListener(private val dialogClick: NewerDialogClick, private val rewarded: Ref.BooleanRef) :
    AdLoader.RewardVideoListener {
    override fun onBaiduAdClose() {
        LoadingDialog.cancel()
        // Reads the flag set by onBaiduReward; a close without an earlier reward callback leaves
        // it false.
        if (rewarded.element) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            // Written before granting, so a later NewerDialogClick.acquire finds it true and
            // grants the award without another video.
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin2Fragment.receiveNewerAward(dialogClick.fragment, dialogClick.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onCsjAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin2Fragment.receiveNewerAward(dialogClick.fragment, dialogClick.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    /**
     * A failed load still dismisses the dialog and grants the award, but it does not write the
     * persisted flag, so the next acquire tries the video again.
     */
    override fun onFail() {
        LoadingDialog.cancel()
        if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationHomeSkin2Fragment.receiveNewerAward(dialogClick.fragment, dialogClick.data)
    }

    override fun onBaiduShow() {
        LoadingDialog.cancel()
    }

    override fun onBaiduVideoClick() {}
    override fun onBaiduVideoComplete() {}
    override fun onBaiduReward() {
        rewarded.element = true
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    /**
     * Csj is the only path that also hides the loading dialog on completion and on reward, not
     * just on show and close.
     */
    override fun onCsjVideoComplete() {
        LoadingDialog.cancel()
    }

    override fun onCsjVideoClick() {}
    override fun onCsjReward() {
        LoadingDialog.cancel()
        rewarded.element = true
    }

    override fun onGdtVideoClick() {}
    /**
     * Follows the same grant-or-toast sequence as the other close handlers, driven by the flag
     * that onGdtReward sets.
     */
    override fun onGdtAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin2Fragment.receiveNewerAward(dialogClick.fragment, dialogClick.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onGdtVideoComplete() {}
    override fun onGdtReward() {
        rewarded.element = true
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onKsReward() {
        rewarded.element = true
    }

    override fun onKsVideoClick() {}
    override fun onKsVideoComplete() {}
    override fun onKsAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin2Fragment.receiveNewerAward(dialogClick.fragment, dialogClick.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onKsShow() {
        LoadingDialog.cancel()
    }

    override fun onSigmobClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            SPUtils.getInstance().put("key_operation_skin_newer_video", true)
            OperationHomeSkin2Fragment.receiveNewerAward(dialogClick.fragment, dialogClick.data)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onSigmobClick() {}
    override fun onSigmobComplete() {}
    override fun onSigmobReward(info: WindRewardInfo?) {
        // Unlike the other networks, Sigmob's flag follows info.isReward, so this callback can
        // also set it back to false.
        rewarded.element = info?.isReward!!
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }
}
