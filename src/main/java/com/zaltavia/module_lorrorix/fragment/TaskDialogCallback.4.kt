package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

/**
 * Click handler for the offer dialog opened by TaskListObserver. amount through extra go to the
 * tips dialog unchanged.
 */
class TaskDialogCallback(
    val observer: TaskListObserver,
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

            // requireContext throws IllegalStateException if the fragment is detached when the
            // user taps.
            DyAdApi.getDyAdApi().jumpAdDetail(
                    observer.fragment.requireContext(),
                    TokenManager.getUseID().toString(), bus.advert_id
            )

        } else {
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
                    TipsDialogCallback(this)
            )

        }
    }

    override fun exchange() { //换一换

        OperationGetTaskDialog.dialog?.let {
            if (it.isShowing) {
                OperationGetTaskDialog.dialog?.dismiss()
            }
        }
        // Requests a recommended list of the same type, unlike RetryTaskDialogCallback, which
        // restarts through handleType.
        RechargeMainFragment.requestRecommendList(observer.fragment, observer.type)

    }


}
