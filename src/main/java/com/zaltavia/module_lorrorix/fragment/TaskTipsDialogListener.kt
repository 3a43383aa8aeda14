package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class TaskTipsDialogListener(var owner: TaskDialogClickListener) : YwCplTaskTipsDialog.MoguTipsDialog {
    override fun  onclick() {
        OperationGetTaskDialog.dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        DyAdApi.getDyAdApi().jumpAdDetail(owner.observer.fragment.requireContext(), TokenManager.useID.toString(),owner.data.advert_id)
    }

    override fun getBanner(fl_banner: FrameLayout) {

    }

}
