/*
 * Drives the get-task dialog's two buttons for one task item. acquire either jumps straight to
 * advert details or, for other observer types, opens a tips dialog. That dialog's
 * AdvertTipsDialogCallback reads observer and bus back from this object to make the jump later,
 * which is why those two stay public. exchange closes the dialog and asks the recharge fragment to
 * reload by the observer's type.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

//处理换一换
class RetryTaskDialogCallback(
    val observer: TaskDataCallback,
    val bus: DyTaskData.BusData,
    private val amount: String,
    private val price: String,
    private val difference: String,
    private val tag: String,
    private val extra: String
) : OperationGetTaskDialog.OnClick {

    override fun acquire() {
        //弹窗
        if (observer.type == 0 || observer.type == 4) {
            OperationGetTaskDialog.dialog?.let {
                if (it.isShowing) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
            }

            DyAdApi.getDyAdApi()
                    .jumpAdDetail(
                            observer.fragment.requireContext(),
                            TokenManager.getUseID().toString(), bus.advert_id
                    )

        } else {
            // An earlier tips dialog still showing is dismissed before the new one is shown.
            YwCplTaskTipsDialog.dialog?.let {
                if (it.isShowing) {
                    YwCplTaskTipsDialog.dialog?.dismiss()
                }
            }
            YwCplTaskTipsDialog.show(
                    observer.fragment.requireContext(),
                    amount,
                    price,
                    difference,
                    tag,
                    extra,
                    AdvertTipsDialogCallback(this)
            )

        }
    }

    override fun exchange() { //换一换
        OperationGetTaskDialog.dialog?.let {
            if (it.isShowing) {
                OperationGetTaskDialog.dialog?.dismiss()
            }
        }
        //重新进入
        RechargeMainFragment.handleType(observer.fragment, observer.type)
    }
}
