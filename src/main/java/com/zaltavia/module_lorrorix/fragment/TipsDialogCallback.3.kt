package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class TipsDialogCallback(private val parent: TaskDialogCallback) : YwCplTaskTipsDialog.MoguTipsDialog {

    override fun onclick() {
        // The offer dialog stays open under the tips dialog, so it is closed here before leaving
        // for the ad detail page.
        OperationGetTaskDialog.dialog?.let {
            if (it.isShowing) {
                OperationGetTaskDialog.dialog?.dismiss()
            }
        }
        //跳转广告详情
        DyAdApi.getDyAdApi().jumpAdDetail(parent.observer.fragment.requireContext(),
            TokenManager.getUseID().toString(), parent.bus.advert_id)
    }

    /**
     * No banner is placed, so the frame is left as passed in.
     */
    override fun getBanner(frameLayout: FrameLayout) {

    }
}
