/*
 * Handles the acquire button of the newcomer dialog. If the persisted video flag is already true,
 * the award is granted at once. Otherwise a loading dialog is shown and a rewarded video is
 * loaded, and NewerAdRewardListener grants the award when the ad closes.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref

class NewerDialogClick(val fragment: OperationHomeSkin2Fragment, val data: YwCashSkinIndexData) :
    OperationNewerDialog.OnClick {
    override fun acquire() {
        val video =
            SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
        if (video) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            OperationHomeSkin2Fragment.receiveNewerAward(fragment, data)
        } else {
            // A fresh flag for each attempt, so a reward from an earlier video cannot carry over
            // to this one.
            val rewarded = Ref.BooleanRef()
            rewarded.element = false
            LoadingDialog.show(fragment.requireContext())
            val loader = AdLoader(fragment.requireActivity())
            loader.setAdLoadListener(NewerAdLoadCallback())
            loader.setRewardVideoListener(NewerAdRewardListener(this,rewarded))
            loader.loadRewardVideo()
        }
    }

}
