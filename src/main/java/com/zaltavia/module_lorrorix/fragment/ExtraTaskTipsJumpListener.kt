/*
 * Handles a tips dialog's confirm tap by closing the get-task dialog if it is showing, then
 * opening the detail page for the given task's advert_id through DyAdApi with the current user id.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class ExtraTaskTipsJumpListener(private val fragment: OperationHomeSkin9Fragment,private val data: DyTaskData.BusData) :
    YwCplTaskTipsDialog.MoguTipsDialog {

    override fun onclick() {
        OperationGetTaskDialog.dialog?.let {
            if (it.isShowing) it.dismiss()
        }
        DyAdApi.getDyAdApi().jumpAdDetail(fragment.requireContext(),TokenManager.getUseID().toString(),data.advert_id)
    }

    override fun getBanner(fl_banner: FrameLayout) {
    }

}
