package com.zaltavia.module_lorrorix.fragment

import app.core.ad.reward.FloatingWindow4
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import kotlin.jvm.internal.Ref

class NewerDialogClickListener(
    val fragment: OperationHomeSkin5Fragment,
    val skinData: YwCashSkinIndexData
) : OperationNewerDialog.OnClick {
    override fun acquire() {
        // Reads the flag that RewardAdCallback stores after a rewarded close; it defaults to
        // false.
        if (SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            OperationHomeSkin5Fragment.onSkinNewerLoaded(fragment,skinData)
        } else {
            // the reward video has to be watched once before the award can be taken
            val rewarded = Ref.BooleanRef()
            rewarded.element = false

            // Shown before the ad is requested; RewardAdCallback closes it on show, fail or close.
            LoadingDialog.show(fragment.requireContext())

            FloatingWindow4(fragment.requireActivity()).apply {
                setAdLoadListener(RewardAdLoadListener())
                setRewardVideoListener(RewardAdCallback(this@NewerDialogClickListener, rewarded))
            }.show()

        }
    }
}
