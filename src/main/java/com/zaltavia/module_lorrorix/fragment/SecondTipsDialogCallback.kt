/*
 * Handles the tips dialog's button by closing OperationGetTaskDialog if it is showing, then
 * opening the ad detail page for data.advert_id under the current TokenManager user id. getBanner
 * leaves the given FrameLayout untouched, so no banner is added.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class SecondTipsDialogCallback(
    private val fragment: OperationHomeSkin8Fragment,
    private val data: DyTaskData.BusData
) : YwCplTaskTipsDialog.MoguTipsDialog {
    override fun onclick() {
        if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing()) {
            OperationGetTaskDialog.getDialog()!!.dismiss()
        }
        DyAdApi.getDyAdApi()
            .jumpAdDetail(
                fragment.requireContext(), TokenManager.useID.toString(), data.advert_id
            )
    }

    override fun getBanner(flBanner: FrameLayout) {

    }
}
