package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }

    companion object {
        /**
         * A getter, not a stored field: every access constructs a new listener.
         */
        val instance: View.OnClickListener get() = WithdrawClickListener()
    }
}
