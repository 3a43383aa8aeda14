/*
 * Handles the acquire click of OperationNewerDialog for one YwCashSkinIndexData entry. The stored
 * key_operation_skin_newer_video flag decides whether the skin result dialog opens at once or only
 * after a reward video. For the video path, it builds an AdLoader and passes itself to
 * NewerSkinAdRewardCallback. Those handlers later read fragment and data from it.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref

class NewerSkinCallback(
    val fragment: RechargeMainFragment,
    val data: YwCashSkinIndexData
) : OperationNewerDialog.OnClick {
    override fun acquire() {
        val isOperationSkinNewerVideo =
            SPUtils.getInstance().get("key_operation_skin_newer_video", false)
        // The video was already watched once, so the skin list opens directly
        if (isOperationSkinNewerVideo) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            fragment.showSkinResultDialog(data)
        } else {
            // A new flag for each tap, false until a reward handler sets it, so a reward from an
            // earlier video cannot carry over.
            val rewarded = Ref.BooleanRef()
            rewarded.element = false
            // The ad handlers cancel this loading dialog when the video shows, closes or fails.
            LoadingDialog.show(fragment.requireContext())
            val adLoader = AdLoader(fragment.requireActivity())
            adLoader.setOnLoadListener(NewerSkinAdLoadCallback())
            adLoader.setRewardVideoListener(
                NewerSkinAdRewardCallback(this, rewarded)
            )
            adLoader.loadRewardVideo()
        }

    }
}
