/*
 * Handles the click in the tips dialog shown by RewardTaskDialogCallback.acquire: it closes the
 * task offer dialog if it is open, then opens the detail page for the advert in that callback's
 * busData.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class RewardTipsDialogCallback(val callback: RewardTaskDialogCallback) :
    YwCplTaskTipsDialog.MoguTipsDialog {
    /**
     * Adds nothing to the banner container.
     */
    override fun getBanner(fl_banner: FrameLayout) {
    }

    override fun onclick() {
        OperationGetTaskDialog.getDialog()?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        DyAdApi.getDyAdApi().jumpAdDetail(
            callback.observer.fragment.requireContext(),
            TokenManager.useID.toString(),
            callback.busData.advert_id
        )
    }

}
