/*
 * Handles the tips dialog's callbacks: a click opens advert details for the parent callback's
 * advert id, and the banner hook adds nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class AdvertTipsDialogCallback(private val parent: RetryTaskDialogCallback) : YwCplTaskTipsDialog.MoguTipsDialog {

    override fun onclick() {
        // The static get-task dialog may be null or hidden, so it is dismissed only when present
        // and showing, and this happens before the jump.
        OperationGetTaskDialog.dialog?.let {
            if (it.isShowing) {
                OperationGetTaskDialog.dialog?.dismiss()
            }
        }
        //跳转广告详情
        DyAdApi.getDyAdApi().jumpAdDetail(parent.observer.fragment.requireContext(),
            TokenManager.getUseID().toString(), parent.bus.advert_id)
    }

    override fun getBanner(frameLayout: FrameLayout) {

    }
}
