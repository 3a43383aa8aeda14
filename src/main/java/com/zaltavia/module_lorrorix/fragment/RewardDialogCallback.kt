/*
 * Handles the two buttons of the task dialog for one already chosen task, using hint, money and
 * last-words texts the caller worked out beforehand. acquire either opens the task's ad detail at
 * once or first shows a tips dialog whose confirm button opens it. exchange closes the task dialog
 * and asks the fragment to load tasks again for the same reward type. Before showing or jumping,
 * each path closes whatever dialog is currently stored on OperationGetTaskDialog or
 * YwCplTaskTipsDialog, so an earlier instance is not left on screen.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

/**
 * 奖励对话框回调
 * 处理任务对话框的领取和更换操作
 */
class RewardDialogCallback(
    private val fragment: RechargeMain3Fragment,
    private val rewardType: Int,
    private val busData: DyTaskData.BusData,
    private val hint1: String,
    private val hint2: String,
    private val money: String,
    private val lastWordsTitle: String,
    private val lastWords: String
) : OperationGetTaskDialog.OnClick {
    override fun acquire() {
        // Types 0 and 4 skip the tips dialog; every other type, such as 1 or 3, first sees hint1,
        // hint2, money and the last-words texts before jumping.
        if (rewardType == 0 || rewardType == 4) {
            // 类型 0 和 4 直接跳转到广告详情
            OperationGetTaskDialog.apply {
                if (dialog != null && dialog!!.isShowing) {
                    dialog?.dismiss()
                }
            }
            // The ad detail is opened for the current user id and this task's advert_id;
            // requireContext throws if the fragment is no longer attached.
            DyAdApi.getDyAdApi().jumpAdDetail(
                fragment.requireContext(),
                TokenManager.useID.toString(),
                busData.advert_id
            )
        } else {
            // 显示提示对话框
            YwCplTaskTipsDialog.apply {
                if (dialog != null && dialog!!.isShowing) {
                    dialog?.dismiss()
                }
            }

            YwCplTaskTipsDialog.show(
                fragment.requireContext(),
                hint1,
                hint2,
                money,
                lastWordsTitle,
                lastWords,
                object : YwCplTaskTipsDialog.MoguTipsDialog {
                    override fun getBanner(fl: FrameLayout) {
                    }

                    // Confirming the tips dialog closes the task dialog if it is still showing,
                    // then opens the same ad detail as the direct path.
                    override fun onclick() {
                        OperationGetTaskDialog.apply {
                            if (dialog != null && dialog!!.isShowing) {
                                dialog?.dismiss()
                            }
                        }
                        DyAdApi.getDyAdApi().jumpAdDetail(
                            fragment.requireContext(),
                            TokenManager.useID.toString(),
                            busData.advert_id
                        )
                    }
                }
            )
        }
    }

    override fun exchange() {
        OperationGetTaskDialog.apply {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
        }
        fragment.loadTaskListFn(rewardType)
    }
}
