package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog

import app.core.ad.loader.AdLoader

import kotlin.jvm.internal.Ref

/**
 *  引导领取回调
 */
class SkinNewerAcquireListener(val fragment: RechargeMain3Fragment, val data: YwCashSkinIndexData) : OperationNewerDialog.OnClick {
    /**
     * Once the flag is stored, later taps skip the video and go straight to the result.
     */
    override fun acquire() {
        // 看过则直接显示结果弹窗，否则先看视频体验
        if (SPUtils.getInstance().get("key_operation_skin_newer_video", false)) {
            val dialog = OperationNewerDialog.dialog
            if (dialog != null && dialog.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            fragment.showNewerResultFromSkin(data)
        } else {
            // 由视频回调写入，记录是否完整看完视频
            val isCompleteWatched = Ref.BooleanRef()
            // Starts false, so closing the ad without a reward shows a toast instead of the
            // result.
            isCompleteWatched.element = false
            LoadingDialog.show(fragment.requireContext())
            AdLoader(fragment.requireActivity()).apply {
                setAdLoadListener(RewardAdLoadListener())
                setRewardVideoListener(VideoAdCallback(this@SkinNewerAcquireListener, isCompleteWatched))
                load()
            }
        }
    }
}
