package com.zaltavia.module_mine.fragment

import android.view.View
import app.core.base.common.router.RouteNavigator

object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
