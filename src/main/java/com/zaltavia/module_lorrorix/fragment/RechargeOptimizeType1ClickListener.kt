/*
 * Opens the recharge optimize screen with type 1 on any click.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

//优化活动
class RechargeOptimizeType1ClickListener : View.OnClickListener {

    companion object {
        /**
         * JvmField makes instance a plain static field, letting Java code share this one listener.
         */
        @JvmField
        val instance = RechargeOptimizeType1ClickListener()
    }

    override fun onClick(v: View) {
        RouteNavigator.navigateWithType("/moduleCoreLorrorix/RechargeOptimizeActivity",1)
    }
}
