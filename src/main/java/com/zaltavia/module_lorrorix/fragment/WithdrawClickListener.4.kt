package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

class WithdrawClickListener private constructor() : View.OnClickListener {

    companion object {
        /**
         * One shared, stateless listener, and the private constructor keeps every view on this
         * instance.
         */
        val instance = WithdrawClickListener()
    }

    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
