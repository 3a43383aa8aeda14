/*
 * Handles the two buttons of OperationGetTaskDialog for a task the fragment has already chosen,
 * and holds the price and label strings prepared for it. exchange closes the dialog and asks the
 * fragment to fetch again through forwardFetchRecommendRetry. acquire either opens the task's ad
 * detail directly or first shows YwCplTaskTipsDialog, whose button SecondTipsDialogCallback
 * handles.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class SecondTaskDialogCallback(
    private val fragment: OperationHomeSkin8Fragment,
    private val taskType: Int,
    private val data: DyTaskData.BusData,
    private val price1: String,
    private val price2: String,
    private val priceDiff: String,
    private val label1: String,
    private val label2: String
) : OperationGetTaskDialog.OnClick {
    override fun exchange() {
        if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing()) {
            OperationGetTaskDialog.getDialog()!!.dismiss()
        }
        fragment.forwardFetchRecommendRetry(taskType)
    }

    override fun acquire() {
        // Types 0 and 4 go straight to the ad detail page for data.advert_id. Every other type
        // first shows the tips dialog with the stored prices and labels.
        when (taskType) {
            0, 4 -> {
                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing()) {
                    OperationGetTaskDialog.getDialog()!!.dismiss()
                }
                DyAdApi.getDyAdApi()
                    .jumpAdDetail(
                        fragment.requireContext(), TokenManager.useID.toString(), data.advert_id
                    )
            }
            else -> {
                if (YwCplTaskTipsDialog.getDialog() != null && YwCplTaskTipsDialog.getDialog()!!
                        .isShowing()
                ) {
                    YwCplTaskTipsDialog.getDialog()!!.dismiss()
                }

                YwCplTaskTipsDialog.show(
                    fragment.requireContext(), price1, price2, priceDiff, label1, label2,
                    SecondTipsDialogCallback(fragment, data)
                )
            }
        }
    }
}
