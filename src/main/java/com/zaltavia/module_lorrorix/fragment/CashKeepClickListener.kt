/*
 * Handles the complete-task dialog's acquire callback by routing to
 * OperationCashPackageKeepActivity through RouteNavigator.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * 完成任务对话框点击事件监听器
 */
class CashKeepClickListener : OperationCompleteTaskDialog.OnClick {
    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }
}
