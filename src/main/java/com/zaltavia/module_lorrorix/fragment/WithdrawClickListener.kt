package com.zaltavia.module_lorrorix.fragment

import android.view.View
import lib.core.base.common.router.RouteNavigator

object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Opens the withdrawal screen through the router path.
        RouteNavigator.navigation("/moduleWithdraw/WithdrawActivity")
    }
}
